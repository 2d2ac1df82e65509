/*
 * Holds link preview data for a message: canonical URL, final URL, description, image and title.
 * No field has @SerializedName, so when Gson parses it inside MessageDetail, the JSON keys are the
 * snake case field names themselves. The accessor names keep the underscores so they match those
 * fields.
 */
package com.weldania.models;

public class LinkPreviewMessage {

    private String link_preview_canonical_url;
    private String link_preview_description;
    private String link_preview_final_url;
    private String link_preview_image;
    private String link_preview_title;

    public String getLink_preview_canonical_url() {
        return link_preview_canonical_url;
    }

    public String getLink_preview_description() {
        return link_preview_description;
    }

    public String getLink_preview_final_url() {
        return link_preview_final_url;
    }

    public String getLink_preview_image() {
        return link_preview_image;
    }

    public String getLink_preview_title() {
        return link_preview_title;
    }

    public void setLink_preview_canonical_url(String link_preview_canonical_url) {
        this.link_preview_canonical_url = link_preview_canonical_url;
    }

    public void setLink_preview_description(String link_preview_description) {
        this.link_preview_description = link_preview_description;
    }

    public void setLink_preview_final_url(String link_preview_final_url) {
        this.link_preview_final_url = link_preview_final_url;
    }

    public void setLink_preview_image(String link_preview_image) {
        this.link_preview_image = link_preview_image;
    }

    public void setLink_preview_title(String link_preview_title) {
        this.link_preview_title = link_preview_title;
    }
}
