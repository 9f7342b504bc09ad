/*
 * Implementers switch on method to tell which request a reply or a failure belongs to.
 */
package com.belranex.themestore.http;

/**
 * Hears a market request's reply by its method number, on the UI thread.
 */
public interface ResponseListener {
    void onResponse(int method, Object response);

    void onFailure(int method, String message);
}
