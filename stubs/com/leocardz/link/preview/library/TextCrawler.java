/*
 * Stand-in for Android Link Preview's TextCrawler (com.leocardz:link-preview 2.0.0, not served):
 * takes the first http(s) link in the given text (none: no page, no preview), fetches that page
 * with jsoup off the main thread and reads its title, description and images
 * (Open Graph tags first, then the plain title, meta description and img tags), then reports
 * on the main thread.
 */
package com.leocardz.link.preview.library;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextCrawler {
    private static final Pattern LINK = Pattern.compile("https?://\\S+", Pattern.CASE_INSENSITIVE);
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Future<?> task;
    private volatile boolean cancelled;

    public void makePreview(LinkPreviewCallback callback, String text) {
        cancel();
        cancelled = false;
        callback.onPre();
        Matcher link = LINK.matcher(text);
        String url = link.find() ? link.group() : null;
        task = EXECUTOR.submit(() -> {
            SourceContent content = url != null ? crawl(url) : new SourceContent();
            mainHandler.post(() -> {
                if (!cancelled) callback.onPos(content, !content.success);
            });
        });
    }

    public void cancel() {
        cancelled = true;
        if (task != null) task.cancel(true);
    }

    private static SourceContent crawl(String url) {
        SourceContent content = new SourceContent();
        content.finalUrl = url;
        try {
            Connection.Response response = Jsoup.connect(url).followRedirects(true).timeout(15000)
                    .userAgent("Mozilla/5.0 (Linux; Android) LinkPreview").execute();
            content.finalUrl = response.url().toString();
            Document doc = response.parse();
            content.title = first(meta(doc, "og:title"), doc.title());
            content.description = first(meta(doc, "og:description"), meta(doc, "description"));
            String ogImage = meta(doc, "og:image");
            if (!ogImage.isEmpty()) content.images.add(resolve(content.finalUrl, ogImage));
            for (Element img : doc.select("img[src]")) {
                String src = img.absUrl("src");
                if (!src.isEmpty() && !content.images.contains(src)) content.images.add(src);
            }
            String host = Uri.parse(content.finalUrl).getHost();
            content.url = host != null ? host : content.finalUrl;
            content.success = !content.title.isEmpty() || !content.description.isEmpty() || !content.images.isEmpty();
        } catch (Exception e) {
            content.success = false;
        }
        return content;
    }

    private static String meta(Document doc, String name) {
        Element e = doc.selectFirst("meta[property=" + name + "], meta[name=" + name + "]");
        return e != null ? e.attr("content").trim() : "";
    }

    private static String first(String a, String b) {
        return !a.isEmpty() ? a : (b != null ? b.trim() : "");
    }

    private static String resolve(String base, String ref) {
        try {
            return new java.net.URL(new java.net.URL(base), ref).toString();
        } catch (Exception e) {
            return ref;
        }
    }
}
