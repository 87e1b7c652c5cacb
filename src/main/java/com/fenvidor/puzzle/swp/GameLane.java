/*
 * Handles commands that the Unity bridge sends to this lane by method name. Do handles a
 * notification permission request, and on handles splash removal or an in-app review prompt.
 * showSplashView inflates the splash overlay onto the activity's decor view and keeps it in
 * splashView, which both removal methods read, so removal does nothing unless showSplashView ran
 * first. Each removal path runs through ThreadUtils.runOnUiThread and detaches the overlay from
 * the decor view once its fade animator ends.
 */
package com.fenvidor.puzzle.swp;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.content.utils.thread.ThreadUtils;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.unitybridge.Bridge;
import com.unitybridge.ILane;

import java.util.List;

public class GameLane implements ILane {

    /**
     * Calls the interface default first, then acts only on the exact name
     * RequestNotificationPermission; the int, boolean and string arguments are not used here.
     */
    @Override
    public void Do(String method, int intValue, boolean boolValue, String strValue) {
        ILane.super.Do(method, intValue, boolValue, strValue);
        if (method.equals("RequestNotificationPermission")) {
            requestNotificationPermission();
        }
    }

    @Override
    public void on(String method, int iNum, String body) {
        //游戏的方法
        ILane.super.on(method, iNum, body);
        // A negative iNum picks the fixed two-stage fade. Zero or more is the fade length in
        // milliseconds, so 500 gives a half-second fade and 0 removes the overlay at once.
        if (method.equals("RemoveSplashView")){
            if (iNum < 0){
                removeSplashViewAnim();
            }else{
                removeSplashView(iNum);
            }
        }else if(method.equals("AndroidInAppRate")){
            // Uses the launcher activity recorded by WordSWPCallback, and the boolean result is
            // ignored.
            showRateActivity(WordSWPCallback.sActivity);
        }
    }

    /**
     * Returns true as soon as the review request has been started, not when the review is shown.
     * The outcome of the request and of the launched flow arrives later in the listeners and is
     * only logged. False comes back only when creating the manager or the request throws, for
     * example with a null activity.
     */
    public boolean showRateActivity(Activity activity) {

        try {
            ReviewManager manager
                    = ReviewManagerFactory.create(activity.getApplicationContext());
            Task<ReviewInfo> request = manager.requestReviewFlow();
            request.addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    Log.i("Review", "request success...");
                    ReviewInfo reviewInfo = task.getResult();
                    Task<Void> flow
                            = manager.launchReviewFlow(activity,reviewInfo);
                    flow.addOnCompleteListener(task1 -> {
                        Log.i("Review", "launch result:" +task1.isSuccessful());
                    });

                } else {
                    Log.i("Review", "request failed...");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }


        return true;

    }

    /**
     * Created by showSplashView and detached by either removal method; it is not reset to null
     * after removal.
     */
    private View splashView;

    public void showSplashView(){
        final Activity activity = Bridge.INSTANCE.getActivity();
        LayoutInflater inflater = LayoutInflater.from(activity);
        //把layout_splash.xml中的内容传入
        splashView = inflater.inflate(R.layout.layout_splash, null);
        //将view放到activity最顶层
        ((ViewGroup) activity.getWindow().getDecorView()).addView(splashView);
        // Only the logo fades in, from alpha 0 to 1 over 700 ms; the rest of the overlay appears
        // fully opaque at once.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(splashView.findViewById(R.id.splash_logo), "alpha", 0, 1);
        alphaAnimator.setDuration(700);
        alphaAnimator.start();
    }


    public void removeSplashViewAnim(){
        ThreadUtils.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if (splashView != null) {
                        ImageView logoView = splashView.findViewById(R.id.splash_logo);
                        final  Activity activity = Bridge.INSTANCE.getActivity();
                        // Two-stage fade: the logo fades from 1 to 0 over 700 ms. Then, 400 ms
                        // after it starts, the whole overlay begins its own 700 ms fade, so the
                        // overlay is gone about 1100 ms after this runs.
                        ObjectAnimator logoAlphaAnimator = ObjectAnimator.ofFloat(logoView, "alpha", 1, 0);
                        logoAlphaAnimator.setDuration(700);
                        ObjectAnimator rootViewAlphaAnimator = ObjectAnimator.ofFloat(splashView, "alpha", 1, 0);
                        rootViewAlphaAnimator.setDuration(700);
                        logoAlphaAnimator.start();
                        // The no-argument Handler binds to the looper of the thread running this
                        // Runnable, so the second stage runs on that same thread.
                        Handler handler = new Handler();
                        handler.postDelayed(()->{

                            // Attaching the listener just before start means the overlay leaves
                            // the decor view only after the root fade ends.
                            rootViewAlphaAnimator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    //没有这句的话, 动画执行完成后, 其实splashView的alpha已经=0了, 虽然用户看不到它, 但仍然可以接收点击事件.
                                    //所以至少要设成setVisibility(View.GONE);
                                    //当然也可以像我这样干脆remove掉
                                    ((ViewGroup) activity.getWindow().getDecorView()).removeView(splashView);
                                }

                            });
                            rootViewAlphaAnimator.start();
                        },400);



                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }

            }
        });
    }

    public  void removeSplashView(int time) {

        ThreadUtils.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if (splashView != null) {
                        final Activity activity = Bridge.INSTANCE.getActivity();
                        ObjectAnimator rootViewAlphaAnimator = ObjectAnimator.ofFloat(splashView, "alpha", 1, 0);
                        // ObjectAnimator throws on a negative duration, which the catch below
                        // absorbs; on() only passes values of zero or more.
                        rootViewAlphaAnimator.setDuration(time);
                        rootViewAlphaAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                //没有这句的话, 动画执行完成后, 其实splashView的alpha已经=0了, 虽然用户看不到它, 但仍然可以接收点击事件.
                                //所以至少要设成setVisibility(View.GONE);
                                //当然也可以像我这样干脆remove掉
                                ((ViewGroup) activity.getWindow().getDecorView()).removeView(splashView);
                            }
                        });
                        rootViewAlphaAnimator.start();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

    }
    public boolean isGrantedNotificationPermission() {
        return XXPermissions.isGranted(MainActivity.sActivity, "android.permission.POST_NOTIFICATIONS");
    }

    /**
     * The grant callback does nothing and denial falls back to the interface default, so the
     * caller gets no result.
     */
    public void requestNotificationPermission() {
        XXPermissions.with(MainActivity.sActivity)
                .permission("android.permission.POST_NOTIFICATIONS")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        OnPermissionCallback.super.onDenied(permissions, never);
                    }
                });
    }
}
