package com.yanzhenjie.kalle;

import httpcall.BodyRequest;

/**
 * Stands in for Kalle (com.yanzhenjie.kalle, not served here): c(url) starts a POST.
 */
public final class Kalle {
    private Kalle() {
    }

    public static BodyRequest.Builder c(String url) {
        return new BodyRequest.Builder(url);
    }
}
