/*
 * A transparent, untitled dialog with a centred spinner. It starts non-cancelable and becomes
 * cancelable by back key or outside touch three seconds after each show. show starts the countdown
 * and the animation; dismiss undoes both and then fires a one-shot dismiss callback, which must be
 * set through setDismissCallback before the dismissal.
 */
package android.app;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public final class LoadingDialog extends Dialog {

    public final SpinnerDrawable loadingDrawable = new SpinnerDrawable();
    public CountDownTimer countdownTimer;
    public LoadingDialogCallbacks.DismissCallback dismissCallback;

    public LoadingDialog(Context context) {
        super(context);
    }

    public final void startLoading() {
        loadingDrawable.startAnimation();
    }

    public final void startCountdown() {
        // Cancels any earlier timer first, so repeated shows never leave two timers running; only
        // the newest is kept.
        CountDownTimer timer = countdownTimer;
        if (timer != null) timer.cancel();

        // The interval equals the duration, so only onFinish matters, and it fires once 3000 ms
        // after start.
        timer = new CountDownTimer(3000L, 3000L) {

            @Override public void onTick(long millisRemaining) {
            }

            @Override public void onFinish() {
                // Until this runs only code can close the dialog; afterwards the user can close it
                // by back key or by touching outside.
                setCancelable(true);
                setCanceledOnTouchOutside(true);
            }
        };
        timer.start();
        countdownTimer = timer;
    }

    public final void stopLoading() {
        loadingDrawable.stopAnimation();
    }

    public final void cancelCountdown() {
        CountDownTimer timer = countdownTimer;
        if (timer != null) timer.cancel();
        countdownTimer = null;
    }

    @Override
    public void dismiss() {
        // super.dismiss runs first, so the dialog is already gone when the callback hears of it.
        super.dismiss();
        cancelCountdown();
        stopLoading();
        // Cleared before it is invoked, so a callback runs at most once per setting, even if
        // dismiss is called again, from inside the callback or later.
        LoadingDialogCallbacks.DismissCallback callback = dismissCallback;
        dismissCallback = null;
        if (callback != null) {
            callback.onDismissed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Called before setContentView, because window features must be requested before content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题

        ImageView ivLoading = new ImageView(getContext());
        // Uses the drawable's own size field for both width and height.
        ivLoading.setLayoutParams(new FrameLayout.LayoutParams(loadingDrawable.size, loadingDrawable.size));
        ivLoading.setImageDrawable(loadingDrawable);
        RelativeLayout layout = new RelativeLayout(getContext());
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setGravity(Gravity.CENTER);
        layout.addView(ivLoading);

        // Non-cancelable at creation; startCountdown lifts this three seconds after each show.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        setContentView(layout);
    }

    @Override
    public void show() {
        super.show();
        startCountdown();
        startLoading();
    }

    public final void setDismissCallback(LoadingDialogCallbacks.DismissCallback callback) {
        this.dismissCallback = callback;
    }
}
