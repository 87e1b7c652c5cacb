/*
 * Draws a 100 dp gray spinning arc. A repeating ValueAnimator moves currentAngle from 0 to 360
 * every 1.5 seconds, and each change calls invalidateSelf, so draw repaints with the new start and
 * sweep. startAnimation begins the cycle and stopAnimation pauses it.
 */
package android.app

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

import com.android.content.advertise.AdvertiseSdk

class SpinnerDrawable : Drawable() {
    val strokeWidth: Float
    @JvmField
    val size: Int
    val arcBounds: RectF
    val paint: Paint
    var animator: ValueAnimator

    var currentAngle = 0
        set(value) {
            field = value
            invalidateSelf()
        }

    init {
        strokeWidth = DensityUtil.dpToPx(AdvertiseSdk.context, 3).toFloat()
        size = DensityUtil.dpToPx(AdvertiseSdk.context, 100)
        // The arc is inset by 3 dp while the paint stroke is 6 dp wide; half the stroke lies
        // outside the path, so the arc reaches the 100 dp edge exactly.
        arcBounds = RectF(
            strokeWidth,
            strokeWidth,
            size - strokeWidth,
            size - strokeWidth
        )
        paint = Paint().apply {
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            isAntiAlias = true
            color = Color.GRAY
            strokeWidth = this@SpinnerDrawable.strokeWidth * 2
        }

        // Initialize animator
        animator = ValueAnimator.ofInt(0, 360).apply {
            repeatCount = ValueAnimator.INFINITE
            duration = 1500
            addUpdateListener { animation ->
                currentAngle = animation.animatedValue as Int
            }
        }
    }

    /**
     * Example: at angle 180 the arc starts at 270 degrees and sweeps 180 degrees; at 360 it starts
     * at 90 and sweeps a full circle.
     */
    override fun draw(canvas: Canvas) {
        canvas.drawColor(Color.TRANSPARENT)
        // The arc start rotates with the angle while the sweep grows to a full circle
        canvas.drawArc(arcBounds, (currentAngle + START_ANGLE) % 360, currentAngle.toFloat(), false, paint)
    }

    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    override fun getIntrinsicWidth(): Int {
        return size
    }

    override fun getIntrinsicHeight(): Int {
        return size
    }

    fun startAnimation() {
        animator.start()
    }

    /**
     * Removing the update listener unbinds currentAngle from the animator, so a later
     * startAnimation no longer changes the drawing.
     */
    fun stopAnimation() {
        animator.pause()
        animator.removeAllUpdateListeners()
        animator.removeAllListeners()
    }

    companion object {
        private const val START_ANGLE = 90f
    }
}
