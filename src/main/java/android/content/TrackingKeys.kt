/*
 * Holds string keys for Java callers to read as static fields, in three groups. The keyX and
 * keyUpperX values are each decoded once by StringDecoder.decode when TrackingKeys is first
 * accessed. Attribution fields are copied from Attribute constants, and one extra attribute,
 * usrAbs, also comes from Attribute. Because all decoded keys are computed in the same object
 * initialization, a failure in any decode call makes the first access to TrackingKeys fail. That
 * failure affects every key here, including the Attribute-based ones.
 */
package android.content

import com.android.content.core.common.constant.Attribute

object TrackingKeys {
    /**
     * Every decoded key is fixed after initialization. Java code reads these as TrackingKeys.keyB
     * and similar fields, so renaming one breaks those reads.
     */
    @JvmField val keyB: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val keyC: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val keyD: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val keyE: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val keyF: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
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
    @JvmField val keyY: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    /**
     * The keyUpper names sit beside the lowercase ones as separate fields. keyUpperA and keyA are
     * different members and may hold different strings.
     */
    @JvmField val keyUpperA: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val keyUpperB: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val keyUpperC: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val keyUpperD: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val keyUpperE: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val keyUpperF: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val keyUpperG: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val keyUpperH: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val keyUpperI: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val keyUpperJ: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val keyUpperK: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val keyUpperL: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val keyUpperM: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val keyUpperN: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    // 归因信息
    val channel = Attribute.CHANNEL
    /**
     * The attribution values are plain copies of Attribute constants, with no JvmField. From Java
     * they are read through getters on TrackingKeys.INSTANCE, not as static fields. Changing a
     * value in Attribute changes it here without any edit to this object.
     */
    val mediaSource = Attribute.MEDIA_SOURCE
    val campaign = Attribute.CAMPAIGN
    val adSet = Attribute.AD_SET
    /**
     * This field takes ADGROUP, spelled differently from the AD_SET line above. Keep the two
     * distinct when editing attribution keys.
     */
    val adGroup = Attribute.ADGROUP

    // 额外属性
    val usrAbs = Attribute.USR_ABS
}
