/*
 * Places ad containers inside one full-screen FrameLayout that is attached to the activity's decor
 * view. Both create methods call attachContainer before adding a container, so rootContainer is
 * built once and then reused. The banner container is held in a single field, while native
 * containers are keyed by placement id in a concurrent map. updateNativeLayout and the visibility
 * setters act only on containers already stored. destroy detaches the root and empties every
 * container, after which the create methods build new ones.
 */
package android.app

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.android.content.log.LogUtil
import com.unitybridge.BridgeConstants.BRIDGE_TAG
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

class AdLayoutManager {
    // 针对 Banner 广告的布局
    @JvmField
    var bannerLayout: ViewGroup? = null
    /**
     * Shared parent of every ad container; it is null until attachContainer first runs, and null
     * again after destroy.
     */
    @JvmField
    var rootContainer: ViewGroup? = null
    // 针对原生广告的布局 当多个广告要在屏幕上显示的时候 用map容器来管理
    @JvmField
    val nativeLayouts = ConcurrentHashMap<Int, FrameLayout>()

// 创建bannerView
    fun createBannerAdLayout(
        activity: Activity?,
        placementId: Int,
        data:JSONObject?
    ) {
        // Only one banner container exists at a time. While bannerLayout is set, later calls
        // return without reading data, so new margins or gravity take effect only after destroy.
        if (activity == null || bannerLayout != null) return

        LogUtil.d(BRIDGE_TAG, "createBannerAdLayout($data)")
        try {
            val container = FrameLayout(activity)
            // Width wraps the content, and height is fixed at 50 dp converted to pixels.
            val layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                DimensionUtil.dpToPx(50) // 普通的banner大小,mrec和大banner 需要改成其他大小
            )

            // Each margin is an int read from data, defaulting to 0 when data is null. optInt also
            // returns 0 for a missing key.
            val leftX=data?.optInt(g2.a(byteArrayOf(), byteArrayOf()))?:0
            val rightX=data?.optInt(g2.a(byteArrayOf(), byteArrayOf()))?:0
            val topY=data?.optInt(g2.a(byteArrayOf(), byteArrayOf()))?:0
            val bottomY=data?.optInt(g2.a(byteArrayOf(), byteArrayOf()))?:0
            // Gravity is TOP only when the boolean read from data is true. A null data, a missing
            // key or false puts the banner at the bottom.
            val vertical=if(data?.optBoolean(g2.a(byteArrayOf(), byteArrayOf()))==true){
                Gravity.TOP
            }else{
                Gravity.BOTTOM
            }

            // Negative values are clamped to 0, so -12 gives a margin of 0 while 30 stays 30.
            layoutParams.leftMargin = maxOf(leftX, 0)
            layoutParams.rightMargin = maxOf(rightX, 0)
            layoutParams.topMargin = maxOf(topY, 0)
            layoutParams.bottomMargin = maxOf(bottomY, 0)

            layoutParams.gravity = vertical or Gravity.CENTER_HORIZONTAL
            val root = attachContainer(activity)

            // bannerLayout is assigned only after addView succeeds, so an exception leaves it null
            // and a later call can try again.
            root.addView(container, layoutParams)
            bannerLayout = container

            LogUtil.d(BRIDGE_TAG, g2.a(byteArrayOf(), byteArrayOf()))
        } catch (e: Exception) {
            LogUtil.e(BRIDGE_TAG, g2.a(byteArrayOf(), byteArrayOf()), e)
        } finally {
            // Runs on success and on failure. A missing root is reported first; otherwise it
            // reports a banner that was not stored.
            if (rootContainer == null) {
                LogUtil.w(BRIDGE_TAG, g2.a(byteArrayOf(), byteArrayOf()))
            } else if (bannerLayout == null) {
                LogUtil.w(BRIDGE_TAG, g2.a(byteArrayOf(), byteArrayOf()))
            }
        }
    }

// 创建nativeView
    fun createNativeLayout(
        activity: Activity?,
        placementId: Int,
        data:JSONObject?
    ) {
        // A repeated placement id returns early, so each id maps to at most one container until
        // destroy clears the map.
        if (activity == null || nativeLayouts[placementId]!=null)return
        LogUtil.d(BRIDGE_TAG, "createNativeLayout($data)")
        try{
            val container = FrameLayout(activity)
            val layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            val root = attachContainer(activity)

            root.addView(container,layoutParams)
            // The container is stored only after it is added to the root, so a failed addView
            // leaves the id free for another attempt.
            nativeLayouts[placementId]=container
            LogUtil.d(BRIDGE_TAG,g2.a(byteArrayOf(), byteArrayOf()))
        }catch (e:Exception){
            e.printStackTrace()
            LogUtil.e(BRIDGE_TAG,"createNativeLayout "+e.localizedMessage)
        }finally {
            if (rootContainer == null) {
                LogUtil.w(BRIDGE_TAG, g2.a(byteArrayOf(), byteArrayOf()))
            } else if (nativeLayouts[placementId] == null) {
                LogUtil.w(BRIDGE_TAG, g2.a(byteArrayOf(), byteArrayOf()))
            }
        }
    }

// 更新原生广告布局的位置和大小
   fun updateNativeLayout(placementId:Int, data: JSONObject?) {
    if (data == null)return
    // Unknown placement ids are ignored, so this call must follow createNativeLayout for the same
    // id.
    val container = nativeLayouts[placementId] ?: return
    // Int.MIN_VALUE marks an absent key, so each value is updated on its own. For example, data
    // holding only x and w moves the container horizontally and changes its width, but keeps y and
    // the height.
    val x = data.optInt(g2.a(byteArrayOf(), byteArrayOf()), Int.MIN_VALUE)
    val y = data.optInt(g2.a(byteArrayOf(), byteArrayOf()), Int.MIN_VALUE)
    val w = data.optInt(g2.a(byteArrayOf(), byteArrayOf()), Int.MIN_VALUE)
    val h = data.optInt(g2.a(byteArrayOf(), byteArrayOf()), Int.MIN_VALUE)
    // View.x and View.y move the view through its translation, relative to where the FrameLayout
    // lays it out.
    if (x != Int.MIN_VALUE) container.x = x.toFloat()
    if (y != Int.MIN_VALUE) container.y = y.toFloat()

    val layoutParams = container.layoutParams
    if (layoutParams != null) {
        layoutParams.width = if (w != Int.MIN_VALUE) w else layoutParams.width
        layoutParams.height = if (h != Int.MIN_VALUE) h else layoutParams.height
        // The params are reassigned only when a size changed, which triggers a new layout pass.
        if (w != Int.MIN_VALUE || h != Int.MIN_VALUE) {
            container.layoutParams = layoutParams
        }
    }

    LogUtil.d(BRIDGE_TAG,"updateNativeLayout x:$x->${container.x}" + "$y->${container.y}" + "$w->${container.layoutParams?.width}" + "$h->${container.layoutParams?.height}")
   }

    /**
     * The same banner container is returned whatever the id.
     */
    fun getBannerLayout(placementId: Int): ViewGroup? {
        return bannerLayout
    }

    fun getNativeLayout(placementId: Int): ViewGroup? {
        return nativeLayouts[placementId]
    }

    /**
     * When showing, focus and layout are requested first. Hiding uses INVISIBLE, so the container
     * keeps its space in the layout.
     */
    fun setBannerVisible(placementId: Int, visible: Boolean) {
        if (visible) {
            bannerLayout?.requestFocus()
            if (bannerLayout?.childCount != 0) {
                bannerLayout?.requestLayout()
            }
        }
        bannerLayout?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        LogUtil.d(BRIDGE_TAG,"setBannerVisible: visible=${bannerLayout?.visibility == View.VISIBLE},$bannerLayout")
    }

    fun setNativeAdVisible(placementId: Int, visible: Boolean) {
        val container = getNativeLayout(placementId)
        if (visible && container != null) {
            container.requestFocus()
        }
        // An unknown id changes nothing apart from the log line.
        container?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        LogUtil.d(BRIDGE_TAG,"setNativeAdVisible: visible=${container?.visibility == View.VISIBLE},${container}")
    }

    private fun attachContainer(activity: Activity): ViewGroup {
        var container = rootContainer
        if (container == null) {
            val created = FrameLayout(activity)
            rootContainer = created
            container = created
        }

        // If the decor view is not a ViewGroup, the root is returned unattached. The callers'
        // finally blocks then do not warn, because rootContainer is set.
        val decorView = activity.window.decorView as? ViewGroup ?: return container
        when {
            // If the root is already in this decor view, only its size is forced to fill the
            // parent.
            container.parent == decorView -> {
                val layoutParams = (container.layoutParams ?: ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )).apply {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                }
                container.layoutParams = layoutParams
            }

            // If the root is attached elsewhere, such as an earlier activity's decor view, it is
            // removed first, because a view can have only one parent.
            container.parent is ViewGroup -> {
                (container.parent as ViewGroup).removeView(container)
                decorView.addView(
                    container,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }

            else -> {
                decorView.addView(
                    container,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
        }
        return container
    }

    fun destroy() {
        // Removing and emptying the root also detaches the banner and native containers from it.
        rootContainer?.let {
            val parent = it.parent as? ViewGroup
            parent?.removeView(it)
            it.removeAllViews()
        }
        rootContainer = null

        // Views inside the ad containers are removed, and every reference is dropped, so later
        // create calls build fresh containers.
        bannerLayout?.removeAllViews()
        bannerLayout = null

        nativeLayouts.forEach { (_,container)->
            container.removeAllViews()
        }
        nativeLayouts.clear()
    }
}
