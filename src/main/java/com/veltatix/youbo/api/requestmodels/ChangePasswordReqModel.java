package com.veltatix.youbo.api.requestmodels;

/**
 * Request body for a password change; both the old and the new password travel in it.
 */
public class ChangePasswordReqModel {

    /*
    * The old password
    * */
    public String old_password;

    /*
    * The new password
    * */
    public String new_password;
}
