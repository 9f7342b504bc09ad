/*
 * Declares a Java entry point whose implementation lives in the zy_signature native library.
 */
package com.belranex.zynativeproj;

public class SignatureUtils {
    static {
        // Runs once, before any call to aesAction; a load failure makes class initialization fail.
        System.loadLibrary("zy_signature");
    }

    public static native String aesAction(int mode, String signatureStr);
}
