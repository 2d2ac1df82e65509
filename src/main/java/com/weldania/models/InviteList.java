package com.weldania.models;

import d.e.c.x.c_2;

public class InviteList {

    @c_2("mobile_number")
    private String mobileNumber;

    @c_2("thumb_image")
    private String thumbImage;

    @c_2("user_email")
    private String userEmail;

    /**
     * Has no serialized-name annotation, so it maps under its own field name "username".
     */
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
