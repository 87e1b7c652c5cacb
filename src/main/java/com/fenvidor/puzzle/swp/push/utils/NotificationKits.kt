/*
 * Gives push code an Application. getApplication returns MainApplication.getInstance(), not the
 * value stored by setApplication.
 */
package com.fenvidor.puzzle.swp.push.utils

import android.app.Application
import com.fenvidor.puzzle.swp.MainApplication

object NotificationKits {
    private var application: Application? = null

    @JvmStatic
    fun setApplication(application: Application) {
        this.application = application
    }

    @JvmStatic
    fun getApplication(): Application {
        return MainApplication.getInstance()
    }
}
