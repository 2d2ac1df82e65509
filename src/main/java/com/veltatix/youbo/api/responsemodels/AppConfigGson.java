/*
 * Holds app configuration: force-update flags and links, announcement and banner switches with
 * their times and message or URLs, several integer limits, and two links. The fields are public
 * and carry no logic, so any field never assigned keeps its Java default of false, zero or null.
 */
package com.veltatix.youbo.api.responsemodels;

import java.util.ArrayList;

public class AppConfigGson {

    public boolean is_force_update;

    public String force_update_store_url;

    public String force_update_custom_url;

    public String admin_user;

    public boolean is_announcement;

    public long announcement_time;

    public String announcement_message;

    public boolean is_banner;

    public long banner_time;

    /**
     * Null until assigned, not an empty list.
     */
    public ArrayList<String> banner_urls;

    public int recall_time;

    public int private_time;

    public int audio_limit;

    public int video_limit;

    public int group_chat_limit;

    public String channel_request_link;

    public String create_article_link;
}
