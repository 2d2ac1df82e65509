/*
 * A key and value pair for one comment sorting option; Serializable.
 */
package com.veltatix.youbo.api.responsemodels;

import java.io.Serializable;

public class CommentSortingGson implements Serializable {

    public String key;

    public String value;
}
