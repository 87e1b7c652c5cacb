/*
 * Supplies the current AdTestMode string whenever the experiment value is requested.
 */
package com.android.content.advertise

import android.app.AdTestMode
import com.android.content.AdExperimentProvider

/**
 *  Description: 获取分流配置回调
 */
class AdTestExperimentProvider : AdExperimentProvider {
    override fun getAdTest() : String{
        return AdTestMode.current()
    }
}
