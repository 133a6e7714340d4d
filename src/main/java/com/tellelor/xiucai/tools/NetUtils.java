package com.tellelor.xiucai.tools;

import android.content.Context;

/**
 * Network state for the older screens; the check itself is utils.Utils.isConnected.
 */
public class NetUtils {
    private static NetUtils instance;

    /**
     * The instance holds no state, so two instances from racing first calls behave the same.
     */
    public static NetUtils getInstance() {
        if (instance == null) {
            instance = new NetUtils();
        }
        return instance;
    }

    public boolean haveNetworkConnection(Context context) {
        return com.tellelor.xiucai.utils.Utils.isConnected(context);
    }
}
