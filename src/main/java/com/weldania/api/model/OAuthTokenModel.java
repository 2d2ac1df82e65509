/*
 * Only public string fields, so expired_time stays text and must be parsed with the given pattern
 * by whoever reads it.
 */
package com.weldania.api.model;

/**
 * Token endpoint reply (password and refresh grants). expired_time is "EEE, dd MMM yyyy HH:mm:ss 'GMT'";
 * password is the chat (XMPP) password of the account.
 */
public class OAuthTokenModel {
    public String access_token;
    public String refresh_token;
    public String expired_time;
    public String audience;
    public String password;
}
