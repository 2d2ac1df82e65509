package com.veltatix.youbo.api.requestmodels;

/**
 * Request body that sets an emoji on a target.
 */
public class PutEmojiReqModel {

    /*
    * Emoji code.
    * */
    public int type;

    /*
    * Emoji target id.
    * */
    public String emoji_target_id;

    /*
    * Emoji target.
    * */
    public int emoji_target;
}
