/*
 * Stand-in for the Cast SDK's session with a Chromecast, which can't be had here. A session is
 * started and ended by whoever plays the cast button's part (a test); while one is connected the
 * device takes the media loaded into it and keeps the last one.
 */
package com.google.android.gms.cast.framework;

import android.content.Context;

import java.util.ArrayList;

public class CastContext {

    public interface SessionListener {
        void onSessionChanged(boolean connected);
    }

    private static CastContext instance;

    private final ArrayList<SessionListener> listeners = new ArrayList<>();
    private boolean connected;
    private String loadedTitle;
    private String loadedUrl;

    public static synchronized CastContext getSharedInstance(Context context) {
        if (instance == null)
            instance = new CastContext();
        return instance;
    }

    public void addSessionListener(SessionListener listener) {
        listeners.add(listener);
    }

    public boolean isSessionConnected() {
        return connected;
    }

    public void startSession() {
        setConnected(true);
    }

    public void endSession() {
        setConnected(false);
    }

    private void setConnected(boolean connected) {
        this.connected = connected;
        for (SessionListener listener : listeners)
            listener.onSessionChanged(connected);
    }

    public void loadMedia(String title, String url) {
        if (!connected)
            throw new IllegalStateException("No cast session");
        loadedTitle = title;
        loadedUrl = url;
    }

    public String getLoadedTitle() {
        return loadedTitle;
    }

    public String getLoadedUrl() {
        return loadedUrl;
    }
}
