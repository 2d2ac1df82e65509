/*
 * Public fields only, with no logic; the modification time is a long.
 */
package com.weldania.api.model;

import java.util.List;

/**
 * getSettings reply: the endpoint table and the time it was last changed.
 */
public class CoreApiModel {
    public List<CoreApiModelItem> core_api_list;
    public long dt_last_modified;
}
