/*
 * A category as a code and name pair; Serializable so it can travel inside other Serializable
 * models.
 */
package com.veltatix.youbo.api.responsemodels;

import java.io.Serializable;

public class CategoryGson implements Serializable {

    /**
     * Category code
     * */
    public String code;

    /**
     * Category name
     * */
    public String name;
}
