/*
 * Gson model for one invitable contact: mobile number, thumbnail, email and username.
 */
package com.weldania.models;

import com.google.gson.annotations.SerializedName;

public class InviteList {

    @SerializedName("mobile_number")
    private String mobileNumber;

    @SerializedName("thumb_image")
    private String thumbImage;

    @SerializedName("user_email")
    private String userEmail;

    private String username;

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getThumbImage() {
        return thumbImage;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getUsername() {
        return username;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setThumbImage(String thumbImage) {
        this.thumbImage = thumbImage;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
