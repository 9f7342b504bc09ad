/*
 * An immutable event that carries a plugin and a separate int id; only the plugin has a getter, so
 * callers read id directly.
 */
package com.belranex.themestore.event;

import com.belranex.themestore.entity.OsPluginData;

/**
 * Asks the list screen to open a plugin's detail.
 */
public class ToMarkDetailEvent {
    public final OsPluginData data;
    public final int id;

    public ToMarkDetailEvent(OsPluginData data, int id) {
        this.data = data;
        this.id = id;
    }

    public OsPluginData getData() {
        return data;
    }
}
