/*
 * Holds plain values: the layout id is fixed at construction, and each view id stays 0 until the
 * caller sets it.
 */
package com.android.content.advertise.widget

/** Ids of a native ad layout and of the views in it; each network module binds its native ad into them. */
class NativeLayout(val id: Int) {
    var advertiserLabelContainerId: Int = 0
    var mediaContainerId: Int = 0
    var iconImageViewId: Int = 0
    var optionContainerId: Int = 0
    var titleTextViewId: Int = 0
    var descriptionTextViewId: Int = 0
    var actionButtonId: Int = 0
    var warningTextViewId: Int = 0
    var advertiserTextViewId: Int = 0
}
