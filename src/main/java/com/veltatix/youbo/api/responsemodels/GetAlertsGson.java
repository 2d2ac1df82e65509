package com.veltatix.youbo.api.responsemodels;

/**
 * One user alert. deeplink_url routes the tap to the related screen.
 */
public class GetAlertsGson {

    /*
     * The alerts guid.
     * */
    public String alert_id;
    /**
     * Creation time of the alert, as a long.
     */
    public long created_date;

    /*
     * The alerts title.
     * */
    public String title;

    /*
     * The alerts content.
     * */
    public String content;

    /*
     * The alerts profile image url.
     * */
    public String profile_image_url;

    /*
     * The alerts deeplink url. E.g. : /article/{article_guid}, /profile/{username}, /channel/{channel_id}, /rewards/{sub_app_number}
     * */
    public String deeplink_url;

    /*
     * True if the alert is read, vice versa.
     * */
    public boolean is_read;
}
