/*
 * Holds a single balance value, read through getMoney.
 */
package com.belranex.themestore.entity;

/**
 * A user's account: the balance.
 */
public class UserData {
    public int money;

    public int getMoney() {
        return money;
    }
}
