/*
 * Holds string keys for Java callers to read as static fields through JvmField. Each keyX value is
 * produced by passing two byte arrays to StringDecoder.decode. All of them are computed together
 * when EventKeys2 is first accessed. If decode throws for any one key, that first access fails as
 * a whole, and the object is left unusable for the rest of the process.
 */
package android.content

import com.android.content.core.common.constant.Attribute

object EventKeys2 {
    /**
     * Each key is computed once and then reused. Renaming a field here breaks Java callers that
     * read EventKeys2.keyB and similar fields directly.
     */
    @JvmField val keyB: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val keyC: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val keyD: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val keyE: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val keyF: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val keyH: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val keyI: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val keyJ: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val keyK: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val keyL: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val keyM: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val keyN: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val keyO: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val keyP: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val keyQ: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val keyR: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val keyS: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val keyT: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val keyU: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val keyV: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    /**
     * Lacks JvmField, so Java reaches it through EventKeys2.INSTANCE.getActiveBuy(). Its value
     * comes straight from Attribute.ACTIVE_BUY rather than from the decoder.
     */
    val activeBuy: String = Attribute.ACTIVE_BUY
}
