package com.veltatix.youbo.api.requestmodels;

/**
 * Request body for fetching app config. The date fields let the server filter by what the client
 * last saw.
 */
public class GetAppConfigReqModel {

    /**
     * Version code of the current application. This information is for version criteria filter from admin CMS.
     */
    public int app_version;

    /**
     * Package/Bundle ID that is used to distinguish the app on app store and play store.
     */
    public String app_id;

    /**
     * The last modified date of app config. This information is for date last modified criteria filter from admin CMS.
     */
    public long dt_last_modified;

    /**
     * Time the client last checked announcements, compared against announcement_time in
     * AppConfigGson.
     */
    public long dt_last_announcement_checked;

    /**
     * Time the client last checked banners, compared against banner_time in AppConfigGson.
     */
    public long dt_last_banner_checked;
}
