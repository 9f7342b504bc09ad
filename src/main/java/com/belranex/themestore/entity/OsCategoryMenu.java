/*
 * Gson fills one row of the category-menu reply (method 5); any field the JSON leaves out keeps
 * its default, 0 or null.
 */
package com.belranex.themestore.entity;

/**
 * A category menu row; type 0/1 opens a category, 2 the wallet or QR panel, 3 the buy records.
 */
public class OsCategoryMenu {
    public int id;
    public String name;
    public int type;
    public String icon;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getIcon() {
        return icon;
    }
}
