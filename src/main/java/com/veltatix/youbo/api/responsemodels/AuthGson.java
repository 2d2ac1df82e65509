package com.veltatix.youbo.api.responsemodels;

/**
 * Response that carries the password given during login.
 */
public class AuthGson {

    /**
     * The password given during the login.
     * */
    public String password;
}
