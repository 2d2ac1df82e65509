/*
 * Holds the profile fields to update; banner_url starts as an empty string rather than null.
 */
package com.veltatix.youbo.api.requestmodels;

public class PutProfileDetailReqModel {

    public String email;
    public String nickname;
    public String avatar_url;
    public String status;
    public String banner_url = "";
}
