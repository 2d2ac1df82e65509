/*
 * One ranking entry with its image URL, name, and selected and locked flags.
 */
package com.veltatix.youbo.api.responsemodels;

public class GetRankingListGson {

    public String image_url;

    public boolean is_selected;

    public boolean is_locked;

    public String name;
}
