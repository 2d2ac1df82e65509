/*
 * Reads the app's API settings from Android string resources through the application instance,
 * with one static getter per value, and builds the settings endpoint from the configured domain.
 * Every call looks the resource up again, so nothing is cached here.
 */
package com.weldania.api;

import com.weldania.ChatApplication;
import com.weldania.StringResourceIds;

public final class ApiConfig {

    public static String getApiKey(){
        return ChatApplication.getInstance().getString(StringResourceIds.core_api_api_key);
    }

    public static String getAppId(){
        return ChatApplication.getInstance().getString(StringResourceIds.core_api_app_id);
    }

    public static String getChatAudio(){
        return ChatApplication.getInstance().getString(StringResourceIds.container_chat_audio);
    }

    public static String getChatFile(){
        return ChatApplication.getInstance().getString(StringResourceIds.container_chat_file);
    }

    public static String getChatImage(){
        return ChatApplication.getInstance().getString(StringResourceIds.container_chat_image);
    }

    public static String getChatVideo(){
        return ChatApplication.getInstance().getString(StringResourceIds.container_chat_video);
    }

    public static String getForumImage(){
        return ChatApplication.getInstance().getString(StringResourceIds.container_forum_image);
    }

    public static String getAudience(){
        return ChatApplication.getInstance().getString(StringResourceIds.core_api_audience);
    }

    /**
     * Joins the domain resource, a slash, the fixed path app/v1 and /getSettings. The domain is
     * used as it is, so a trailing slash in it would produce a double slash.
     */
    public static String getSettingsUrl(){
        String domain = ChatApplication.getInstance().getString(StringResourceIds.core_api_domain);
        String apiVersion = "app/v1";
        String url = domain + "/" + apiVersion + "/getSettings";
        return url;
    }

}
