package com.veltatix.youbo.api.requestmodels;

/**
 * Request body that sets a reaction on a target.
 */
public class PutReactionReqModel {

    /**
     * ID of the reaction target i.e. post, article ID.
     */
    public String reaction_target_id;

    /**
     * Like/Dislike Type.
     */
    public int reaction_target;
}
