/*
 * Callbacks through which an activity launches crop intents, supplies its CropParams, and receives
 * cropped, compressed, cancelled or failed results.
 */
package com.tellelor.xiucai.activities.mine.PictureUtils;

import android.content.Intent;
import android.net.Uri;

public interface CropHandler {
	void onPhotoCropped(Uri uri);
	void onCompressed(Uri uri);
	void onCancel();
	void onFailed(String message);
	void handleIntent(Intent intent, int requestCode);
	CropParams getCropParams();
}
