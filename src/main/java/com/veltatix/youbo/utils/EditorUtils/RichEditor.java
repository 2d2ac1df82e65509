/*
 * Hosts one contenteditable div in a WebView and keeps a Java copy of its HTML. Formatting calls
 * are sent as JavaScript. Calls made before the page finishes loading are queued and replayed in
 * order once it loads. The page calls back through RichEditorBridge on each input, and getHtml
 * returns the latest value.
 */
package com.veltatix.youbo.utils.EditorUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Rich text field on a WebView: an editable page whose bold, italic and underline commands run in
 * the page; the page reports its HTML back on every change.
 */
public class RichEditor extends WebView {
    /**
     * While the div is empty, CSS draws the placeholder from the div's placeholder attribute.
     * changed() passes both innerHTML and the plain textContent to the bridge.
     */
    private static final String PAGE = "<html><head><meta name='viewport' content='width=device-width'>"
            + "<style>body{margin:8px}#editor{min-height:100%;outline:none}"
            + "#editor:empty:before{content:attr(placeholder);color:#999}</style></head><body>"
            + "<div id='editor' contenteditable='true'></div><script>"
            + "var editor=document.getElementById('editor');"
            + "function changed(){RichEditorBridge.onChange(editor.innerHTML,editor.textContent)}"
            + "editor.addEventListener('input',changed);</script></body></html>";

    /**
     * Holds scripts sent before onPageFinished; they are run in order and cleared once the page is
     * ready.
     */
    private final List<String> pendingScripts = new ArrayList<>();
    private boolean pageLoaded = false;
    /**
     * Volatile because onChange runs on the WebView's JavaScript bridge thread while app code
     * reads getHtml.
     */
    private volatile String html;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(this, "RichEditorBridge");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                pageLoaded = true;
                for (String script : pendingScripts) evaluateJavascript(script, null);
                pendingScripts.clear();
            }
        });
        loadDataWithBaseURL(null, PAGE, "text/html", "utf-8", null);
    }

    /**
     * For example, an innerHTML of "<b> </b>" has a textContent of " ", which trims to empty, so
     * html becomes null.
     */
    @JavascriptInterface
    public void onChange(String html, String text) {
        // Nothing typed (or all of it deleted) counts as no description.
        this.html = text == null || text.trim().isEmpty() ? null : html;
    }

    public void setPlaceholder(String placeholder) {
        // JSONObject.quote turns the text into an escaped JavaScript string literal, so quotes in
        // the placeholder cannot break the script.
        exec("editor.setAttribute('placeholder'," + JSONObject.quote(placeholder) + ")");
    }

    public void setBold() {
        // changed() follows each command so the stored HTML reflects the new formatting without
        // waiting for the next keystroke.
        exec("document.execCommand('bold',false,null);changed()");
    }

    public void setItalic() {
        exec("document.execCommand('italic',false,null);changed()");
    }

    public void setUnderline() {
        exec("document.execCommand('underline',false,null);changed()");
    }

    /**
     * Null until the first change, and null whenever the text is blank.
     */
    public String getHtml() {
        return html;
    }

    private void exec(String script) {
        if (pageLoaded) {
            evaluateJavascript(script, null);
        } else {
            pendingScripts.add(script);
        }
    }
}
