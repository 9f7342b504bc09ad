package com.zmapp.zmappupdate;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the vendor's app-update checker. checkUpdate does nothing: there is no update
 * server here, so no network is used and no update is ever offered.
 */
public class ZmappUpdateUtil {

    private static final ZmappUpdateUtil INSTANCE = new ZmappUpdateUtil();

    public static ZmappUpdateUtil getInstance() {
        return INSTANCE;
    }

    public void checkUpdate(Activity activity, String appName) {
        Log.d("ZmappUpdateUtil", "checkUpdate(" + appName + "): no update server, nothing done");
    }
}
