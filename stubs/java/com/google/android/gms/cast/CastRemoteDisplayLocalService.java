/*
 * Stand-in for the Cast SDK's remote display service, which can't be had here (no cast device).
 * It holds what StopRemoteDisplayListener, StartedCheckRunnable, StopRunnable and
 * UpdateNotificationSettingsRunnable call and runs them where they belong: StartedCheckRunnable a
 * moment after the service is created, StopRunnable for a deferred stop,
 * UpdateNotificationSettingsRunnable for a deferred update of the notification settings,
 * StopRemoteDisplayListener when a stop of the remote display completes. The remote display is
 * stood in by this device's own display while the service is started; stopping with none fails.
 */
package com.google.android.gms.cast;

import android.app.Service;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.view.Display;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.atomic.AtomicReference;

public class CastRemoteDisplayLocalService extends Service {

    private static final String TAG = "CastRemoteDisplayLocalService";
    static final long CREATE_CHECK_DELAY_MS = 100;

    public interface Callbacks {
        void onRemoteDisplaySessionError(Status status);
    }

    public static class NotificationSettings {
        public final String title;

        public NotificationSettings(String title) {
            this.title = title;
        }
    }

    final AtomicReference<Callbacks> callbacks = new AtomicReference<>();
    boolean started;
    private Display display;
    private NotificationSettings notificationSettings;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate() {
        super.onCreate();
        handler.postDelayed(new StartedCheckRunnable(this), CREATE_CHECK_DELAY_MS);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        started = true;
        display = ((DisplayManager) getSystemService(DISPLAY_SERVICE)).getDisplay(Display.DEFAULT_DISPLAY);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void setCallbacks(Callbacks callbacks) {
        this.callbacks.set(callbacks);
    }

    public Display getCastRemoteDisplay() {
        return display;
    }

    public NotificationSettings getNotificationSettings() {
        return notificationSettings;
    }

    public void updateNotificationSettings(NotificationSettings settings) {
        handler.post(new UpdateNotificationSettingsRunnable(this, settings));
    }

    /**
     * Stops the remote display later on the main thread, and the service too when stopService.
     */
    public void stop(boolean stopService) {
        handler.post(new StopRunnable(this, stopService));
    }

    static void logDebug(CastRemoteDisplayLocalService service, String message) {
        Log.d(TAG, message);
    }

    static void logWarning(CastRemoteDisplayLocalService service, String message) {
        Log.w(TAG, message);
    }

    static void stopRemoteDisplay(CastRemoteDisplayLocalService service, boolean stopService) {
        Task<Void> stop = service.display != null ? Tasks.forResult(null)
                : Tasks.forException(new IllegalStateException("No remote display"));
        stop.addOnCompleteListener(new StopRemoteDisplayListener(service));
        if (stopService)
            service.stopSelf();
    }

    static void setNotificationSettings(CastRemoteDisplayLocalService service, NotificationSettings settings) {
        service.notificationSettings = settings;
    }

    static void setRemoteDisplay(CastRemoteDisplayLocalService service, Display display) {
        service.display = display;
    }
}
