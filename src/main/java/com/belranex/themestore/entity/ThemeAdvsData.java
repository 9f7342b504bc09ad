/*
 * One entry of method 9's banner list, filled by Gson; a missing packageId reads as 0.
 */
package com.belranex.themestore.entity;

/**
 * A banner ad; type 1 opens the package packageId.
 */
public class ThemeAdvsData {
    public int type;
    public int packageId;
    public String imageUrl;

    public int getType() {
        return type;
    }

    public int getPackageId() {
        return packageId;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
