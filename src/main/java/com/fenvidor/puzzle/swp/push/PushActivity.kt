/*
 * Shows a full-screen push screen built from the JSON string passed in the "pushInfo" extra, which
 * PushNotification.addFSI attaches to a full-screen intent. onCreate parses the fields, lays the
 * content out under a transparent status bar, and cancels the app's notifications. It also reports
 * the show event through TrackerKits. The close button only finishes the screen. The action button
 * finishes it and opens MainActivity. Back is disabled, so those two buttons are the only ways
 * out.
 */
package com.fenvidor.puzzle.swp.push

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.fenvidor.puzzle.swp.MainActivity
import com.fenvidor.puzzle.swp.push.utils.TrackerKits
import org.json.JSONObject

class PushActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getInt and getString throw JSONException when a key is absent, so the payload must carry
        // id, fullType, fullInfo and fullBtn.
        val pushInfo = JSONObject(intent.getStringExtra("pushInfo"))
        val id = pushInfo.getInt("id")
        val fullType = pushInfo.getString("fullType")
        val fullInfo = pushInfo.getString("fullInfo")
        val fullBtn = pushInfo.getString("fullBtn")
        setContentView(R.layout.activity_timing_big)
        try {
            // Portrait is not requested on API 26, and any exception from the request is swallowed
            // so the screen still opens.
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        } catch (e: Exception) {
        }

        setupTransparentSystemBars()

        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            finish()
            // The payload id goes to the tracker as ext_key1, so close, click and show events can
            // be matched per push.
            TrackerKits.track512("c_pushclose", id)
        }
        findViewById<ImageView>(R.id.iv_bg).also {
            val lp = it.layoutParams as ViewGroup.MarginLayoutParams
            // The layout extends under the status bar after setupTransparentSystemBars, so the
            // background is shifted down by the bar height to stay visible.
            lp.topMargin += getStatusBarHeight(this)
            it.layoutParams = lp
        }
        findViewById<ImageView>(R.id.iv_btn).setOnClickListener {
            finish()
            TrackerKits.track512("c_push", id)

            // 跳转主页
            startActivity(
                Intent(this, MainActivity::class.java)
            )
        }

        TrackerKits.track512("s_push", id)
        // cancelAll removes every notification of the app, not only the one that opened this
        // screen.
        PushNotification.cancelNotification()
        findViewById<TextView>(R.id.info).setText(fullInfo)
        findViewById<TextView>(R.id.btn_info).setText(fullBtn)

        // For example, fullType "a" gives the drawable name bible_push_logo_a.
        val resName = "bible_push_logo_$fullType"

        // 通过资源名称动态获取资源 ID
        val resId = resources.getIdentifier(
            resName,       // 资源名称（不带后缀）
            "drawable",    // 资源类型（图片在 drawable 里）
            packageName    // 当前应用包名（确保能找到自己的资源）
        )

        // getIdentifier returns 0 when no drawable has that name.
        findViewById<ImageView>(R.id.iv_logo).setImageResource(resId)
    }

    /**
     * 设置透明状态栏，让背景透过状态栏显示
     */
    private fun setupTransparentSystemBars() {
        window.statusBarColor = Color.TRANSPARENT

        val decorView = window.decorView
        var systemUiVisibility = decorView.systemUiVisibility
        systemUiVisibility = systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or        // 布局稳定，不随系统栏显示/隐藏而改变
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN       // 布局延伸到状态栏下方

        decorView.systemUiVisibility = systemUiVisibility
    }

    /**
     * Leaving this empty swallows the back key.
     */
    override fun onBackPressed() {
        // 什么都不写 → 按返回键没反应
    }

    /**
     * 获取状态栏高度
     */
    fun getStatusBarHeight(context: Context): Int {
        // The dimension is looked up in the framework package. A result of 0 means it was not
        // found, so the margin stays unchanged.
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            context.resources.getDimensionPixelSize(resourceId)
        } else {
            // 降级方案：返回 0
            0
        }
    }
}
