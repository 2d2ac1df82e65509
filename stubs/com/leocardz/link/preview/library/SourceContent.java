/*
 * Stand-in for Android Link Preview's SourceContent (see TextCrawler): what was read from a page.
 */
package com.leocardz.link.preview.library;

import java.util.ArrayList;
import java.util.List;

public class SourceContent {
    boolean success = false;
    String url = "";
    String finalUrl = "";
    String title = "";
    String description = "";
    List<String> images = new ArrayList<>();

    /** The host of the page, e.g. "example.com". */
    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }

    /** The page's address after redirects. */
    public String getFinalUrl() {
        return finalUrl;
    }

    public List<String> getImages() {
        return images;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSuccess() {
        return success;
    }
}
