/*
 * Has only a private constructor, so no instance of it can ever be created.
 */
package com.belranex.themestore.activity;

/**
 * Only a data-store key: the QR panel hands the user's balance to whoever registers for it.
 */
public final class MarketMainActivity {
    private MarketMainActivity() {
    }
}
