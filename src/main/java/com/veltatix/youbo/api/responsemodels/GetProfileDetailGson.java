/*
 * Holds a user profile: ids, nickname, avatar and banner URLs, status, login flag, creation time,
 * experience points, verified and VIP badges with their images, and ranking fields. Fields never
 * assigned keep their Java defaults.
 */
package com.veltatix.youbo.api.responsemodels;

public class GetProfileDetailGson {

    public String jid;

    public String nickname;

    public String username;

    public String avatar_url;

    public String banner_url;

    public String status;

    public boolean is_login;

    public long created_date;

    public int experience_point;

    public boolean is_verified;

    public String verified_image_url;

    public boolean is_vip;

    public String vip_image_url;

    public int ranking_level;

    public int ranking_level_value;

    public String rank_image_url;

    public int next_level_balance_point;

    public int overview_ranking_level;
}
