/*
 * Read from the page field of OsPluginWrapper; a field missing from the JSON reads as 0.
 */
package com.belranex.themestore.entity;

/**
 * Paging of a plugin list: nextPage 0 on the last page.
 */
public class OsPluginPage {
    public int pageNum;
    public int nextPage;

    public int getPageNum() {
        return pageNum;
    }

    public int getNextPage() {
        return nextPage;
    }
}
