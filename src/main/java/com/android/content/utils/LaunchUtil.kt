/*
 * Starts activities from any Context: an app's launch intent found by package name, an Intent
 * carrying a parsed url, or an Intent carrying the emails array, title and content. Each intent
 * gets FLAG_ACTIVITY_NEW_TASK so that a Context that is not an Activity can start it. Every method
 * returns true only when startActivity returned without throwing.
 */
package com.android.content.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.g1
import android.net.Uri

object LaunchUtil {
    fun launchApp(context: Context, packageName: String?): Boolean {
        if (packageName.isNullOrEmpty()) {
            return false
        }
        try {
            val packageManager = context.packageManager
            val intent = packageManager.getLaunchIntentForPackage(packageName)
            // Assignment replaces all flags on the returned intent with FLAG_ACTIVITY_NEW_TASK
            // alone.
            intent?.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
            return true
        } catch (ignored: Exception) {

        }
        return false
    }

    fun launchBrowser(context: Context, url: String?): Boolean {
        if (url.isNullOrEmpty()) {
            return false
        }
        // Uri.parse does not validate, so a malformed url still reaches startActivity.
        val intent = Intent(g1.a(byteArrayOf(), byteArrayOf()))
            .setData(Uri.parse(url))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Only ActivityNotFoundException is caught here, so other exceptions reach the caller.
        // launchApp and launchEmail instead catch every Exception.
        try {
            context.startActivity(intent)
            return true
        } catch (ignored: ActivityNotFoundException) {
        }
        return false
    }

    fun launchEmail(context: Context, title: String, content: String, vararg emails: String): Boolean {
        // emails is stored as a String array extra, which is empty when no addresses are passed.
        // title and content are not checked for emptiness.
        val intent = Intent(g1.a(byteArrayOf(), byteArrayOf()))
            .setType(g1.a(byteArrayOf(), byteArrayOf()))
            .putExtra(g1.a(byteArrayOf(), byteArrayOf()), emails)
            .putExtra(g1.a(byteArrayOf(), byteArrayOf()), title)
            .putExtra(g1.a(byteArrayOf(), byteArrayOf()), content)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
            return true
        } catch (ignored: Exception) {
        }
        return false
    }
}
