/*
 * A count for one reaction type code; the no-argument constructor leaves both fields at zero.
 */
package com.veltatix.youbo.api.responsemodels;

import java.io.Serializable;

public class LikeGson implements Serializable {
    public int type;
    public int count;

    public LikeGson() {

    }

    public LikeGson(int type, int count) {
        this.type = type;
        this.count = count;
    }
}
