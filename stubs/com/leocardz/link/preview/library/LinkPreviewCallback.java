/*
 * Stand-in for Android Link Preview (com.leocardz:link-preview 2.0.0), which no registry here
 * serves: told before a page is fetched and when its preview is ready. See TextCrawler.
 */
package com.leocardz.link.preview.library;

public interface LinkPreviewCallback {
    void onPre();

    void onPos(SourceContent sourceContent, boolean isNull);
}
