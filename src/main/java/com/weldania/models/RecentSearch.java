/*
 * Holds one recent search entry: jid, mid, a search type, a chat type and an isSearch flag, all
 * set by the constructor and changeable through setters. It can also carry a list of further
 * RecentSearch entries, which the constructor leaves null until setRecentSearchList is called.
 */
package com.weldania.models;

import java.util.List;

public class RecentSearch {

    private String jid;
    private String mid;
    private String searchType;
    private String chatType;
    /**
     * Boxed Boolean, so it may be null; its accessors are named getSearch and setSearch.
     */
    private Boolean isSearch;

    private List<RecentSearch> recentSearchList;

    public RecentSearch(String jid, String mid, String searchType, String chatType, Boolean isSearch) {
        this.jid = jid;
        this.mid = mid;
        this.searchType = searchType;
        this.chatType = chatType;
        this.isSearch = isSearch;
    }

    public String getChatType() {
        return chatType;
    }

    public String getJid() {
        return jid;
    }

    public String getMid() {
        return mid;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this object.
     */
    public List<RecentSearch> getRecentSearchList() {
        return recentSearchList;
    }

    public Boolean getSearch() {
        return isSearch;
    }

    public String getSearchType() {
        return searchType;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setRecentSearchList(List<RecentSearch> recentSearchList) {
        this.recentSearchList = recentSearchList;
    }

    public void setSearch(Boolean search) {
        isSearch = search;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }
}
