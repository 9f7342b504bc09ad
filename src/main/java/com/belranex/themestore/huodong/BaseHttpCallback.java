/*
 * Carries the Type that UrlRequester passes to fetch, so the subclass's onResponse receives a body
 * of that type or null.
 */
package com.belranex.themestore.huodong;

import java.lang.reflect.Type;

import httpresponse.HttpResult;

/**
 * A UrlRequester callback: the reply read into type, heard on the UI thread.
 */
public abstract class BaseHttpCallback<T> {
    final Type type;

    public BaseHttpCallback(Type type) {
        this.type = type;
    }

    /** The body is null when the request failed or its reply could not be read. */
    public abstract void onResponse(HttpResult<T> response);
}
