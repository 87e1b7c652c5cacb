/*
 * Periodic job that sends an app_alive tracking event at most once per hour per run, keeping the
 * last send time in KeepLiveData. setScheduler hands addScheduler to ExecutorUtil.submitLow, which
 * schedules a persisted periodic job with id 200 and records that it did. removeScheduler cancels
 * that id only when the record says a job was added.
 */
package com.fenvidor.puzzle.swp.keeplive;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.util.Log;

import com.fenvidor.puzzle.swp.push.utils.NotificationKits;
import com.fenvidor.puzzle.swp.push.utils.TrackerKits;

import java.util.Random;

public class ScheduleService extends JobService {
    private static final String TAG = "AppAlive";

    private static final String LAST_SEND_JOB_SERVICE_TRACE = "last_send_job_service_trace";

    private static final String IS_ADD_JOB_SERVICE_ALIVE = "is_add_job_service_alive";

    private static final int jobId = 200;

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        Log.d(TAG, "alive: JobService");

        try {
            if( NotificationKits.getApplication() == null){
                Log.d(TAG, "onCreate: app context is null");
                return false;
            }
            // With keep-alive disabled, a run while the Unity activity is in the foreground is
            // skipped; with it enabled, runs go ahead in the foreground too.
            if (!UnityAppAliveSDK.getInstance().isOpenEnable() ){
                if (UnityAppAliveSDK.IsUnityActivityForeground ){
                    Log.d(TAG, "onCreate: app is foreground");
                    return false;
                }
            }
            long lastTime = KeepLiveData.getInstance().getLong(NotificationKits.getApplication(),LAST_SEND_JOB_SERVICE_TRACE, 0);
            long currentTime = System.currentTimeMillis();
            // One hour is 3,600,000 ms, and the stored default of 0 means the first run always
            // sends.
            if (currentTime - lastTime > 60 * 60 * 1000) {
                TrackerKits.track512("app_alive","jobservice",  null);
                KeepLiveData.getInstance().putLong(NotificationKits.getApplication(),LAST_SEND_JOB_SERVICE_TRACE, currentTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // False tells the system no work continues after this method; the periodic schedule still
        // repeats.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }

    /**
     * 统计保活情况
     */
    public static void setScheduler(Context cxt) {

        ExecutorUtil.submitLow(() -> addScheduler(cxt));
    }

    private static void addScheduler(Context cxt) {
        try {
            Log.d(TAG, "add schedule service alive");

            JobScheduler scheduler = (JobScheduler) cxt.getSystemService(JOB_SCHEDULER_SERVICE);
            JobInfo.Builder builder = new JobInfo.Builder(jobId, new ComponentName(
                    cxt.getPackageName(),
                    ScheduleService.class.getName()))
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE)
                    .setPersisted(true);
            // Extra minutes on top of the hour: 1 to 60 weighted by getOffset when keep-alive is
            // enabled, otherwise uniform 0 to 59.
            int interval = UnityAppAliveSDK.getInstance().isOpenEnable() ? getOffset() : new Random().nextInt(60);

            // With an interval of 15 the period is 75 minutes, or 4,500,000 ms, with the smallest
            // flex the platform allows.
            builder.setPeriodic((60 + interval) * 60 * 1000, JobInfo.getMinFlexMillis());
            if (scheduler != null) {
                int result = scheduler.schedule(builder.build());
                // Set whenever a scheduler exists, whatever result schedule returned.
                KeepLiveData.getInstance().putBoolean(cxt,IS_ADD_JOB_SERVICE_ALIVE, true);
                Log.d(TAG, "jobScheduler execute status:" + result);
            }
            Log.d(TAG, "add schedule service alive finish");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void removeScheduler(Context cxt) {
        try {
            if (KeepLiveData.getInstance().getBoolean(cxt,IS_ADD_JOB_SERVICE_ALIVE, false)) {
                Log.d(TAG, "remove schedule service alive");
                JobScheduler scheduler = (JobScheduler) cxt.getSystemService(JOB_SCHEDULER_SERVICE);
                scheduler.cancel(jobId);
                KeepLiveData.getInstance().putBoolean(cxt,IS_ADD_JOB_SERVICE_ALIVE, false);
                Log.d(TAG, "remove schedule service alive finish");
            } else {
                Log.d(TAG, "schedule service alive no add");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns k with probability k/1830, where 1830 is 1+2+...+60. Step k accepts with k*t divided
     * by 1-t*k(k-1)/2, the chance of having reached step k. So 1 comes out about 0.055% of the
     * time and 60 about 3.3%, with a mean near 40. At step 60 the ratio is exactly 1, so the
     * uniform fallback is reached only through rounding.
     */
    public static int getOffset() {
        int count = 1;
        // 1 / (1 + 2 + ... + 60)
        double threshold = 0.000546448087431694;
        for (; count < 61; ++count) {
            double test = Math.random();
            if (test <= count * threshold / (1 - (count - 1) * count / 2.0 * threshold)) {
                // Logs the random draw, not the returned offset.
                Log.e(TAG, "offset: " + test);
                return count;
            }
        }

        return new Random().nextInt(60);
    }
}
