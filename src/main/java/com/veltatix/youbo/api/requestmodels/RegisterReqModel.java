/*
 * Holds registration email, nickname, password and device token, and is Serializable.
 */
package com.veltatix.youbo.api.requestmodels;

import java.io.Serializable;

public class RegisterReqModel implements Serializable {
    public String email;
    public String nickname;
    public String password;
    public String device_token;
}
