/*
 * An empty interface that declares no methods.
 */
package com.belranex.themestore.mvp;

public interface BaseView {
}
