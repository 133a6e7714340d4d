// Stand-in for cn.jpush.android.api.JPushInterface (JPush SDK), written from the app's calls in
// ApplicationXC: setDebugMode and init. Push is an outside service, so this only notes the settings
// and logs that push is not connected.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * Only logs, and only in debug mode; the JPush SDK's init registers the device with its push
     * service.
     */
    public static void init(Context context) {
        if (debugMode) {
            Log.d("JPush", "push stand-in: init for " + context.getPackageName() + ", no push service connected");
        }
    }
}
