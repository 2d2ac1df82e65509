/*
 * Shared helpers for the chat code: one Gson instance, null-safe string and collection checks, jid
 * domain handling, URL and phone-number formatting, the keyboard and the toolbar. Each method is
 * static and works only on its arguments, the resources or a system service, so calls need no set
 * order. The jid helpers build on each other: appendDomain strips any domain before adding the
 * chat domain.
 */
package com.weldania.media2;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.weldania.StringResourceIds;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Collection;
import java.util.Locale;

/**
 * Small helpers shared by the chat and the app: the one Gson instance, string and jid handling,
 * keyboard and toolbar setup.
 */
public final class AppUtils {

    /**
     * One Gson is shared through getDefaultConfig; Gson keeps no per-call state, so the same
     * instance can serve every caller and thread.
     */
    private static final Gson GSON = new Gson();

    /**
     * %1$s and %2$s each appear twice, so the map centre and the marker both get the same latitude
     * then longitude; the values are inserted as given, with no URL encoding.
     */
    private static final String STATIC_MAP_URL =
            "https://maps.googleapis.com/maps/api/staticmap?zoom=15&size=300x200&center=%1$s,%2$s&markers=%1$s,%2$s";

    private AppUtils() {
    }

    public static Gson getDefaultConfig() {
        return GSON;
    }

    public static String trimOrEmpty(String value) {
        return value == null ? "" : value.trim();
    }

    public static String emptyIfNull(String value) {
        return value == null ? "" : value;
    }

    public static boolean isNotEmpty(Collection<?> items) {
        return items != null && !items.isEmpty();
    }

    /**
     * Current time in microseconds, as text (message times and token expiries are stored in
     * microseconds: MessageTimeFormatter, MessageStore, FileUploader).
     */
    public static String getTimestamp() {
        // Milliseconds times 1000, so the last three digits are always zero: 5 ms gives "5000".
        return String.valueOf(System.currentTimeMillis() * 1000);
    }

    /**
     * "name@domain" gives "name"; a value without '@' is returned as it is.
     */
    public static String stripDomain(String jid) {
        // lastIndexOf cuts at the last '@', so "a@b@c" gives "a@b"; a null jid throws
        // NullPointerException.
        int at = jid.lastIndexOf('@');
        return at < 0 ? jid : jid.substring(0, at);
    }

    /**
     * Gives "name@" plus the chat domain from the resources, whether or not the value had a domain.
     */
    public static String appendDomain(String jid, Context context) {
        // Stripping first keeps the result to one domain: "bob@other" and "bob" both become "bob@"
        // plus the chat_domain_name string.
        return stripDomain(jid) + "@" + context.getString(StringResourceIds.chat_domain_name);
    }

    public static String buildStaticMapUrl(String latitude, String longitude) {
        // Both values go into the template as text, exactly as passed: ("1.5", "2.5") gives
        // center=1.5,2.5 and markers=1.5,2.5.
        return String.format(Locale.US, STATIC_MAP_URL, latitude, longitude);
    }

    /**
     * Decodes %xx escapes and '+' as UTF-8; a malformed escape throws IllegalArgumentException.
     */
    public static String urlDecode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this branch only satisfies the checked exception and
            // gives back the input undecoded.
            return text;
        }
    }

    /**
     * Formats the number for the device's country; a number it cannot format is kept as given.
     */
    public static String formatPhoneNumber(String number) {
        // The default locale's country picks the formatting rules, so the same number can format
        // differently on devices set to other regions.
        String formatted = PhoneNumberUtils.formatNumber(number, Locale.getDefault().getCountry());
        return formatted != null ? formatted : number;
    }

    public static void hideKeyboard(Activity activity, View view) {
        // The focused view may be null when nothing has focus.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flag 0 hides the keyboard even when it was opened explicitly by the user.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, String serviceClassName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // From Android 8 getRunningServices lists only the caller's own services, so the answer
        // holds for this app's services; the match is on the full class name.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClassName.equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the title and an up arrow that closes the activity.
     */
    public static void setupToolbar(Activity activity, Toolbar toolbar, ActionBar actionBar, String title) {
        if (actionBar != null) {
            actionBar.setTitle(title);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The listener is set even when actionBar is null, so the navigation icon still closes the
        // activity.
        toolbar.setNavigationOnClickListener(v -> activity.finish());
    }
}
