/*
 * The top-level reply of the banner request, method 9.
 */
package com.belranex.themestore.entity;

import java.util.List;

public class ThemeAdvsWrapper {
    public List<ThemeAdvsData> dataList;

    public List<ThemeAdvsData> getDataList() {
        return dataList;
    }
}
