/*
 * The reply of methods 6 and 12: one page's paging info plus its plugins.
 */
package com.belranex.themestore.entity;

import java.util.List;

public class OsPluginWrapper {
    public OsPluginPage page;
    public List<OsPluginData> dataList;

    public OsPluginPage getPage() {
        return page;
    }

    public List<OsPluginData> getDataList() {
        return dataList;
    }
}
