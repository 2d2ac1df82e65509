package com.veltatix.youbo.api.requestmodels;

/**
 * Request body for a profile lookup by email.
 */
public class GetProfileDetailReqModel {

    /**
     * Pass an email address to retrieve the user profile of that email address.
     * Given that user has been registered to an account.
     * If no email given, API will retrieved the profile of the login user.
     * */
    public String email;
}
