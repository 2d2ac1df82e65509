package com.veltatix.youbo.api.requestmodels;

/**
 * Request body naming the contact to add or remove; the same model serves both operations.
 */
public class AddRemoveContactReqModel {

    /*
    * username of the contact that will be added or removed
    * */
    public String contact_username;
}
