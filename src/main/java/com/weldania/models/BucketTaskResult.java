/*
 * Holds a single URL, null until setUrl is called.
 */
package com.weldania.models;

import java.net.URL;

public class BucketTaskResult {

    private URL uri = null;

    public URL getUrl() {
        return uri;
    }

    public void setUrl(URL uri) {
        this.uri = uri;
    }

}
