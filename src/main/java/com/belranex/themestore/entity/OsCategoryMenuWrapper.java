/*
 * The top-level reply of the category-menu request (method 5); menuList is null when the reply has
 * no list.
 */
package com.belranex.themestore.entity;

import java.util.ArrayList;

public class OsCategoryMenuWrapper {
    public ArrayList<OsCategoryMenu> menuList;

    public ArrayList<OsCategoryMenu> getMenuList() {
        return menuList;
    }
}
