/*
 * Gson target for method 7's reply and for each entry of a plugin list. MarketDetailFragment reads
 * name, title and imageUrl from it, and ThemePackageDetailActivity builds one that holds only an
 * id.
 */
package com.belranex.themestore.entity;

/**
 * One plugin (dial, theme, wallpaper...) of the store.
 */
public class OsPluginData {
    public int id;
    public String name;
    public String title;
    public int type;
    public int categoryId;
    public String categoryName;
    public String imageUrl;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
