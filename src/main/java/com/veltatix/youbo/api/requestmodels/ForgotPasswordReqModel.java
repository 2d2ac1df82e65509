package com.veltatix.youbo.api.requestmodels;

/**
 * Request body that asks for a password reset token to be sent by email.
 */
public class ForgotPasswordReqModel {

    /**
     * Email to send the reset password token.
     * */
    public String email;

    /**
     0 If the request is originated from Android platform.
     1 If the request is originated from iOS platform.
     */
    public int origin;

}
