package analytics;

import android.content.Context;
import android.util.Log;

/** Stand-in for the usage statistics agent: each call is only logged, nothing is sent. */
public class StatisticsAgent {

    private static final String TAG = "StatisticsAgent";

    private StatisticsAgent() {
    }

    public static void onResume(Context context) {
        Log.d(TAG, "onResume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause " + context.getClass().getName());
    }

    public static void trackCategory(Context context, String categoryId) {
        Log.d(TAG, "trackCategory " + categoryId);
    }
}
