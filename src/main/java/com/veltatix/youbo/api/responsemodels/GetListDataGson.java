/*
 * Pairs a total_count with a list of items of type TGson.
 */
package com.veltatix.youbo.api.responsemodels;

import java.util.List;

public class GetListDataGson <TGson> {

    public int total_count;

    public List<TGson> list;
}
