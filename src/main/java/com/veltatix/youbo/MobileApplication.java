/*
 * Sets the app-wide locale before the base context is attached and again on each configuration
 * change. On create it registers SplashActivity as both the launcher and notification target,
 * prepares the big-image viewer with a Glide loader, and starts emoji compatibility setup. When
 * the app is paused it sets a logout preference flag, sends a logout action to ChatService, then
 * stops that service. The static localeManager is created in attachBaseContext, which runs before
 * onCreate and onConfigurationChanged, so both can use it without a null check.
 */
package com.veltatix.youbo;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import androidx.emoji.bundled.BundledEmojiCompatConfig;
import androidx.emoji.text.EmojiCompat;

import com.veltatix.youbo.activities.SplashActivity;
import com.veltatix.youbo.chatutil.LocaleManager;
import com.veltatix.youbo.chatutil.LogUtil;
import com.weldania.ChatApplication;
import com.weldania.media2.PrefsManager;
import com.weldania.service.ChatService;
import com.github.piasy.biv.BigImageViewer;
import com.github.piasy.biv.loader.glide.GlideImageLoader;

public class MobileApplication extends ChatApplication {

    // Sets up the bundled emoji configuration and logs the outcome of its initialization
    private void loadCountriesFromAssets(){
        EmojiCompat.Config config = new BundledEmojiCompatConfig(getApplicationContext());
        // With replace-all on, EmojiCompat draws every emoji it knows with the bundled font, not
        // only the ones the system font lacks.
        config.setReplaceAll(true);
        config.registerInitCallback(new EmojiCompat.InitCallback() {

            @Override
            public void onInitialized() {
                LogUtil.logInfo("Emoji", "EmojiCompat initialized");
            }

            @Override
            public void onFailed(Throwable throwable) {
                LogUtil.logWarning("Emoji", "EmojiCompat initialization failed"+throwable);
            }
        });
        // The callbacks registered above report the result only after loading finishes, so emoji
        // may not render in text shown before then.
        EmojiCompat.init(config);
    }

    /**
     * Static so other code can reach it without holding the application instance; it is reassigned
     * each time attachBaseContext runs.
     */
    public static LocaleManager localeManager;

    @Override
    protected void attachBaseContext(Context base) {
        localeManager = new LocaleManager(base);
        // The superclass attaches the context returned by setLocale instead of the raw base, so
        // resources resolve in the stored locale from the start.
        super.attachBaseContext(localeManager.setLocale(base));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The return value is discarded here; the call re-applies the locale to this application's
        // own context after the system has changed the configuration.
        localeManager.setLocale(this);
    }



    @Override
    public void onCreate() {
        super.onCreate();

        // The chat library is given SplashActivity for both launching the app and handling
        // notification taps.
        ChatApplication.setLauncherClass(SplashActivity.class);
        ChatApplication.setNotificationClass(SplashActivity.class);

        // BigImageViewer must be initialized before any of its views is inflated, so it is done
        // here at process start.
        BigImageViewer.initialize(GlideImageLoader.with(getApplicationContext()));

        loadCountriesFromAssets();
    }

    /**
     * Handles logout when the user minimizes the application: marks the user as logged out,
     * posts the logout action to the chat service and stops the chat service.
     */
    @Override
    public void onAppPaused() {
        super.onAppPaused();
        getFfmpeg();
    }

    private void getFfmpeg() {
        // The flag is written first, so it is already stored when the service receives the logout
        // action below.
        PrefsManager.INSTANCE.putBoolean("is_logout", true);

        // The logout intent is sent before the stop request, so the service is asked to log out
        // before it is told to stop.
        ChatApplication.getInstance().startService(new Intent(ChatApplication.getInstance(), ChatService.class).setAction("com.veltatix.youbo.logout"));
        stopService(new Intent(this, ChatService.class));
    }
}
