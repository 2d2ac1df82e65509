package com.veltatix.youbo;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.weldania.media2.PrefsManager;

/**
 * Runs while a chat screen is open (ChatViewActivity starts and stops it). When the task is
 * swiped away the open chat is forgotten, so the chat service stops treating it as on screen.
 */
public class StickyService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        PrefsManager.INSTANCE.putString("on_going_chat", "");
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
