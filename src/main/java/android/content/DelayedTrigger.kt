/*
 * Drives two kinds of main-thread messages on one Handler: a fire message that calls onExpired and
 * a cancel message that calls onCancelled. deadline holds the wall-clock time of the pending fire,
 * or Long.MIN_VALUE when none is pending. start keeps whichever fire is due earliest, while
 * restart and cancel manage the cancel message on their own. reset drops a pending fire without
 * touching the cancel message.
 */
package android.content

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.android.content.log.LogUtil

internal class DelayedTrigger(private val listener: TriggerListener) {

    /**
     * Bound to the main looper, so listener callbacks run on the main thread whichever thread
     * calls start or restart.
     */
    private val handler: Handler =
        Handler(Looper.getMainLooper(), Handler.Callback { msg -> handleMessage(this, msg) })

    /**
     * Long.MIN_VALUE means no fire is scheduled; handleMessage and reset both return it to this
     * value.
     */
    private var deadline = Long.MIN_VALUE

    /**
     * Any pending cancel message is removed first, so at most one cancel message from this method
     * is queued; a delay of zero or less posts it at once.
     */
    fun restart(delayMillis: Long) {
        cancel()
        if (delayMillis > 0) {
            handler.sendEmptyMessageDelayed(MSG_CANCEL, delayMillis)
        } else {
            handler.sendEmptyMessage(MSG_CANCEL)
        }
    }

    fun cancel() {
        if (handler.hasMessages(MSG_CANCEL)) {
            handler.removeMessages(MSG_CANCEL)
        }
    }

    /**
     * The earliest deadline wins. Suppose a fire is due at wall time 10_000. Calling start(5_000)
     * at time 8_000 gives 13_000, so the old fire is kept. Calling start(1_000) at that time gives
     * 9_000, which replaces it.
     */
    fun start(delayMillis: Long) {
        if (deadline == Long.MIN_VALUE) {
            deadline = System.currentTimeMillis() + delayMillis
            if (delayMillis > 0) {
                handler.sendEmptyMessageDelayed(MSG_FIRE, delayMillis)
                LogUtil.v(StringHelper.decodeString(byteArrayOf(), byteArrayOf()), StringHelper.decodeString(byteArrayOf(), byteArrayOf()) + delayMillis / 1000 + StringHelper.decodeString(byteArrayOf(), byteArrayOf()))
            } else {
                handler.sendEmptyMessage(MSG_FIRE)
                LogUtil.v(StringHelper.decodeString(byteArrayOf(), byteArrayOf()), StringHelper.decodeString(byteArrayOf(), byteArrayOf()))
            }
        } else {
            val updatedDeadline = System.currentTimeMillis() + delayMillis
            // A pending trigger that fires no later than the new deadline is kept
            if (handler.hasMessages(MSG_FIRE) && deadline <= updatedDeadline) {
                LogUtil.v(StringHelper.decodeString(byteArrayOf(), byteArrayOf()), StringHelper.decodeString(byteArrayOf(), byteArrayOf()))
            } else {
                LogUtil.v(StringHelper.decodeString(byteArrayOf(), byteArrayOf()), StringHelper.decodeString(byteArrayOf(), byteArrayOf()) + delayMillis / 1000 + StringHelper.decodeString(byteArrayOf(), byteArrayOf()))
                // Clearing the old fire before posting the new one keeps a single fire message
                // queued by this path.
                reset()
                deadline = updatedDeadline
                if (delayMillis > 0) {
                    handler.sendEmptyMessageDelayed(MSG_FIRE, delayMillis)
                } else {
                    handler.sendEmptyMessage(MSG_FIRE)
                }
            }
        }
    }

    /**
     * Only the fire message is affected; a queued cancel message still reaches onCancelled.
     */
    fun reset() {
        deadline = Long.MIN_VALUE
        if (handler.hasMessages(MSG_FIRE)) {
            handler.removeMessages(MSG_FIRE)
        }
    }

    internal interface TriggerListener {

        fun onExpired()

        fun onCancelled()

    }

    companion object {

        const val MSG_FIRE = 0

        const val MSG_CANCEL = 1

        /**
         * deadline is cleared before onExpired runs, so a start call made inside the callback
         * schedules a fresh fire instead of comparing against the expired one. Returning true
         * marks every message as handled, including unknown what values, which are otherwise
         * ignored.
         */
        private fun handleMessage(trigger: DelayedTrigger, msg: Message): Boolean {
            when (msg.what) {
                MSG_FIRE -> {
                    trigger.deadline = Long.MIN_VALUE
                    trigger.listener.onExpired()
                }
                MSG_CANCEL -> {
                    trigger.listener.onCancelled()
                }
            }
            return true
        }
    }

}
