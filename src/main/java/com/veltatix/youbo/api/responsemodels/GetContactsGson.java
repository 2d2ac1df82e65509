/*
 * Holds one contact's jid, username, nickname, avatar URL and status. The no-argument constructor
 * leaves every field null, and the other constructor copies each argument into the field of the
 * same name.
 */
package com.veltatix.youbo.api.responsemodels;

public class GetContactsGson {

    public String jid;

    public String username;

    public String nickname;

    public String avatar_url;

    public String status;

    public GetContactsGson() {

    }

    public GetContactsGson(String jid, String username, String nickname, String avatar_url, String status) {
        this.jid = jid;
        this.username = username;
        this.nickname = nickname;
        this.avatar_url = avatar_url;
        this.status = status;
    }
}
