/*
 * Adapts Callback to this app: the success type comes from the subclass's generic argument, and
 * every delivery is posted to the UI thread.
 */
package com.belranex.themestore.http;

import android.content.Context;

import com.belranex.themestore.util.ThreadUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import httpcall.Callback;

/**
 * A Kalle callback whose reply is read into the T its (anonymous) subclass names and heard on the
 * UI thread.
 */
public abstract class ResultCallback<T> extends Callback<T, String> {

    public ResultCallback(Context context) {
    }

    @Override
    public Type getSucceed() {
        // The direct subclass must name T. For example, new ResultCallback<UserData>(ctx){} gives
        // UserData, while a raw subclass makes this cast throw.
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    @Override
    public void deliver(Runnable delivery) {
        ThreadUtil.runOnUiThread(delivery);
    }
}
