// Stand-in for com.uuzuche.lib_zxing.activity.ZXingLibrary (ZXingLibrary), written from the app's
// call in ApplicationXC: initDisplayOpinion records the screen size the scanner would size its
// camera preview from. The camera is a device, so the stand-in CaptureActivity does not read it.
package com.uuzuche.lib_zxing.activity;

import android.content.Context;
import android.util.DisplayMetrics;

public class ZXingLibrary {
    static DisplayMetrics displayMetrics;

    public static void initDisplayOpinion(Context context) {
        displayMetrics = context.getResources().getDisplayMetrics();
    }
}
