/*
 * Gathers string keys for events. Three are decoded with StringHelper, fifty-eight with
 * StringDecoder, and seven are copied from Attribute constants, alongside a version number. All
 * values are computed once, in declaration order, when the object is first accessed.
 */
package android.content

import com.android.content.core.common.constant.Attribute

internal object EventKeys {

    /**
     * A const Int is inlined into callers at compile time, so a new value only reaches code that
     * is recompiled.
     */
    const val VERSION_CODE = 1

    @JvmField
    val KEY_SEVEN: String = StringHelper.decodeString(byteArrayOf(), byteArrayOf())

    @JvmField
    val KEY_EIGHT: String = StringHelper.decodeString(byteArrayOf(), byteArrayOf())

    @JvmField
    val KEY_NINE: String = StringHelper.decodeString(byteArrayOf(), byteArrayOf())


    /**
     * Each eventKeyN is decoded once during object initialization. If any decode throws,
     * initializing EventKeys fails, and later accesses to the object fail as well. Their type is
     * inferred from StringDecoder.decode rather than declared as String like the keys above.
     */
    @JvmField val eventKey1 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val eventKey2 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val eventKey3 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val eventKey4 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val eventKey5 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val eventKey6 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val eventKey7 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val eventKey8 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val eventKey9 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val eventKey10 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val eventKey11 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val eventKey12 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val eventKey13 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val eventKey14 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val eventKey15 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val eventKey16 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val eventKey17 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val eventKey18 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val eventKey19 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    /**
     * Like the others, this value is fixed for the life of the process once the object has been
     * initialized.
     */
    @JvmField val eventKey20 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val eventKey21 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val eventKey22 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val eventKey23 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val eventKey24 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val eventKey25 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val eventKey26 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val eventKey27 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val eventKey28 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val eventKey29 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val eventKey30 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val eventKey31 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val eventKey32 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val eventKey33 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val eventKey34 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val eventKey35 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val eventKey36 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val eventKey37 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val eventKey38 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val eventKey39 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val eventKey40 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val eventKey41 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val eventKey42 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val eventKey43 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val eventKey44 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val eventKey45 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val eventKey46 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val eventKey47 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val eventKey48 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val eventKey49 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val eventKey50 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val eventKey51 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val eventKey52 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val eventKey53 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val eventKey54 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val eventKey55 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val eventKey56 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val eventKey57 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    /**
     * The last decoded key; adding another here adds one more decode to the cost of first touching
     * EventKeys.
     */
    @JvmField val eventKey58 = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    val adSet = Attribute.AD_SET
    val adGroup = Attribute.ADGROUP
    val usrAbs = Attribute.USR_ABS
    val mediaSource = Attribute.MEDIA_SOURCE
    val campaign = Attribute.CAMPAIGN

    /**
     * Also copied from Attribute at initialization; attributionId matches the name of the first
     * AttributionInfo field.
     */
    val attrUrl = Attribute.ATTR_URL
    val attributionId = Attribute.ATTRIBUTION_ID
}
