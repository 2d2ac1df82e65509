/*
 * Holds a ranking list response together with an int index starting at 0.
 */
package com.veltatix.youbo.model;

import com.veltatix.youbo.api.responsemodels.GetRankingListGson;

import java.util.List;

public class RankingListHolder {
    public List<GetRankingListGson> rankingList;
    public int index = 0;
}
