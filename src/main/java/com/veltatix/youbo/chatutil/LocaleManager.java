/*
 * Reads the saved language from the app's private preferences and applies it as the default Locale
 * and to a Context configuration. Callers must use the Context returned by setLocale, because on
 * API 26 and above the change lives only in that new context.
 */
package com.veltatix.youbo.chatutil;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import com.veltatix.youbo.R;

import java.util.Locale;

public class LocaleManager {

    /**
     * Opened with the name from R.string.db_name in private mode.
     */
    private final SharedPreferences preferences;

    public LocaleManager(Context context) {
        this.preferences = context.getSharedPreferences(context.getString(R.string.db_name),
                Context.MODE_PRIVATE);
    }

    private Context updateLocale(Context context, String language) {

        Locale locale;

        // "zh_cn" becomes Locale("zh", "cn"); "en" becomes Locale("en"); parts after the second
        // one are ignored.
        if (language.contains("_")) {
            String[] data = language.split("_");
            locale = new Locale(data[0], data[1]);
        } else
            locale = new Locale(language);

        // Also changes the process-wide default, which affects formatting that uses
        // Locale.getDefault().
        Locale.setDefault(locale);

        Resources resources = context.getResources();

        Configuration configuration = new Configuration(resources.getConfiguration());

        configuration.setLocale(locale);

        // API 26 and above return a new context; older versions update the existing resources in
        // place and return the same context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            context = context.createConfigurationContext(configuration);
        else
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        return context;
    }

    public Context setLocale(Context context) {
        return updateLocale(context, getSavedLanguage());
    }

    public Context setLocale(Context context, String language) {
        return updateLocale(context, language);
    }

    public String getSavedLanguage() {
        // Without a saved value, a device language other than "en" defaults to "zh_cn", and
        // English defaults to "en_us".
        String defaultLanguage =
                !Locale.getDefault().getLanguage().equalsIgnoreCase("en") ? "zh_cn" : "en_us";
        return preferences.getString("locale_language", defaultLanguage);
    }
}
