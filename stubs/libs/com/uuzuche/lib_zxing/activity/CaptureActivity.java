// Stand-in for com.uuzuche.lib_zxing.activity.CaptureActivity (ZXingLibrary), written from the
// app's call in FragmentMenu (startActivityForResult, then onActivityResult reads the scan). The
// camera is a device, so this screen scans nothing: it says so, and leaving it returns
// RESULT_CANCELED with no data, as a scan the user cancelled does.
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tv = new TextView(this);
        tv.setText("没有可用的相机，无法扫描二维码");
        tv.setGravity(Gravity.CENTER);
        setContentView(tv);
        setResult(RESULT_CANCELED);
    }
}
