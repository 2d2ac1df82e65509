package com.veltatix.youbo.api.responsemodels;

public class GetForumIsCheckInGson {

    /*
    * True means the member can create a share post to the channel.
    * */
    public boolean is_check_in;

}
