/*
 * Wraps PackageManager and TelephonyManager lookups so that callers get a boolean or a string
 * instead of an exception.
 */
package com.belranex.themestore.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

/**
 * Installed apps and the device's IMEI and IMSI; an id the system won't give reads as "".
 */
public class DeviceIdUtil {

    public static boolean isAppInstalled(Context context, String packageName) {
        // getPackageInfo throws NameNotFoundException for a package that is not installed, and
        // that becomes false.
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        // Without the phone-state permission, getDeviceId throws SecurityException, which is a
        // RuntimeException, so a missing permission also yields ""; a null id, or a missing
        // TelephonyManager that causes a NullPointerException, gives "" as well.
        try {
            String imei = telephony(context).getDeviceId();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImsi(Context context) {
        // Follows the same rules as getImei: a SecurityException, any other RuntimeException or a
        // null subscriber id all give "".
        try {
            String imsi = telephony(context).getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
