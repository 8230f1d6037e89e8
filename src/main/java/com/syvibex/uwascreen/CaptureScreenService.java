/*
 * Runs as a foreground service that turns the screen-capture consent passed in its start intent
 * into a MediaProjection and hands it to the ScreenCaptureFragment singleton through start2. The
 * intent must carry the consent result code under "code" and its data Intent under "data". The
 * notification goes up before the projection is requested, and stopping the service removes it
 * again.
 */
package com.syvibex.uwascreen;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.unity3d.player.UnityPlayerActivity;

import java.util.Objects;

public class CaptureScreenService extends Service {

    private static boolean debugLog = false;  //是否打印日志

    /**
     * Consent values from the start intent; each start overwrites them, and nothing in this class
     * reads them after onStartCommand.
     */
    private int resultCode;
    private Intent projectionData;

    private MediaProjectionManager projectionManager;
    private MediaProjection mediaProjection;


    /**
     * 添加前台通知
     */
    private void startForegroundNotification() {
        if (debugLog) {
            Log.i("uwa_Screencap", "createNotificationChannel");
        }

        final Notification.Builder builder = new Notification.Builder(this.getApplicationContext());
        Intent nfIntent = new Intent(this, UnityPlayerActivity.class);

        builder.setContentIntent(PendingIntent.getActivity(this, 0, nfIntent, 0))
                .setContentTitle("SMI InstantView")
                .setContentText("is running......")
                .setWhen(System.currentTimeMillis());

        // On API 26 and above a notification needs a channel; the id set here must match the
        // channel created just below, before build and startForeground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId("notification_id");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            NotificationChannel channel = new NotificationChannel("notification_id", "notification_name", NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
        }
        Notification notification = builder.build();
        notification.defaults = Notification.DEFAULT_SOUND;
        // 110 is the notification id; stopForeground in onDestroy removes this same notification.
        startForeground(110, notification);

        if (debugLog) {
            Log.i("uwa_Screencap", "createNotificationChannel done");
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so it offers no binder.
        return null;
    }

    @Override
    public void onDestroy() {
        stopForeground(true);// true删除之前的notification
        if (debugLog) {
            Log.e("TAG", "onDestroy");
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (debugLog) {
            Log.i("uwa_Screencap", "onStartCommand");
        }

        // A restart after the service was killed brings no intent, so no projection consent.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // Foreground status comes first because the platform expects the projection to be obtained
        // from a running foreground service.
        startForegroundNotification();

        // Retrieve the result code and result data from the intent.
        resultCode = intent.getIntExtra("code", -1);
        projectionData = intent.getParcelableExtra("data");

        // Get the MediaProjectionManager system service.
        projectionManager =
                (MediaProjectionManager) getSystemService(
                        Context.MEDIA_PROJECTION_SERVICE);

        // Retrieve the media projection for this instance.
        mediaProjection = projectionManager.getMediaProjection(resultCode, Objects.requireNonNull(projectionData));
        ScreenCaptureFragment.getInstance().start2(mediaProjection);
        // The base Service returns START_STICKY, so a killed service may be restarted with a null
        // intent, which the early branch above stops.
        return super.onStartCommand(intent, flags, startId);
    }
}
