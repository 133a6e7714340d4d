package com.tellelor.xiucai.activities.mine.PictureUtils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Builds the camera, gallery and crop intents for a CropHandler and turns their results into its
 * callbacks. Request codes: 128 camera, 127 gallery or crop. Files go to one cache folder that
 * clearCacheDir() empties.
 */
public class CropHelper {
    public static final int REQUEST_CROP = 127;
    public static final int REQUEST_CAMERA = 128;

    private static final String CROP_ACTION = "com.android.camera.action.CROP";

    /**
     * The folder is created on demand. A failed mkdirs is not reported here; the later file write
     * fails instead.
     */
    private static File cacheDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "xiuka/crop_cache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** A new file in the cache folder for the next photo or crop. */
    public static Uri generateUri() {
        return Uri.fromFile(new File(cacheDir(), "crop_" + System.currentTimeMillis() + ".jpg"));
    }

    /** The camera writes the photo to params.uri. */
    public static Intent buildCameraIntent(CropParams params) {
        // handleResult reads the photo from params.uri and does not use the returned data for this
        // request.
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, params.uri);
    }

    /** Picks an image; with params.enable the picker is also asked to crop into params.uri. */
    public static Intent buildGalleryIntent(CropParams params) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType(params.type);
        if (params.enable) {
            putCropExtras(intent, params);
        }
        return intent;
    }

    /**
     * Only used after a camera shot. Input and output are both params.uri, so the crop overwrites
     * the photo in place.
     */
    private static Intent buildCropFromUriIntent(CropParams params) {
        Intent intent = new Intent(CROP_ACTION).setDataAndType(params.uri, params.type);
        return putCropExtras(intent, params);
    }

    /**
     * EXTRA_OUTPUT makes the crop screen write to params.uri, and handleResult then checks that
     * file's length.
     */
    private static Intent putCropExtras(Intent intent, CropParams params) {
        return intent.putExtra("crop", params.crop)
                .putExtra("scale", params.scale)
                .putExtra("aspectX", params.aspectX)
                .putExtra("aspectY", params.aspectY)
                .putExtra("outputX", params.outputX)
                .putExtra("outputY", params.outputY)
                .putExtra("return-data", params.returnData)
                .putExtra("outputFormat", params.outputFormat)
                .putExtra("noFaceDetection", params.noFaceDetection)
                .putExtra("scaleUpIfNeeded", params.scaleUpIfNeeded)
                .putExtra(MediaStore.EXTRA_OUTPUT, params.uri);
    }

    /**
     * Turns an activity result into at most one CropHandler callback. A null handler, other
     * request codes and result codes other than OK or CANCELED are ignored.
     */
    public static void handleResult(CropHandler handler, int requestCode, int resultCode, Intent data) {
        if (handler == null || (requestCode != REQUEST_CROP && requestCode != REQUEST_CAMERA)) {
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            handler.onCancel();
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Read after the cancel check, so onCancel still fires when the handler has no params.
        CropParams params = handler.getCropParams();
        if (params == null) {
            handler.onFailed("CropParams is null");
            return;
        }
        if (requestCode == REQUEST_CAMERA) {
            // The photo is in params.uri: crop it there when a crop screen exists, else use it.
            Intent crop = buildCropFromUriIntent(params);
            // When enable is false, the photo is used uncropped even if a crop screen exists.
            if (params.enable && crop.resolveActivity(params.context.getPackageManager()) != null) {
                // The crop result comes back with REQUEST_CROP and goes through the else branch
                // below.
                handler.handleIntent(crop, REQUEST_CROP);
            } else {
                deliver(handler, params, params.uri);
            }
        } else {
            // A cropped picture is in params.uri; a picker that did not crop returns its own Uri.
            File cropped = new File(params.uri.getPath());
            // A length of 0 covers both a missing file and a file the picker never wrote.
            if (cropped.length() > 0) {
                deliver(handler, params, params.uri);
            } else if (data != null && data.getData() != null) {
                deliver(handler, params, data.getData());
            } else {
                handler.onFailed("No image returned");
            }
        }
    }

    private static void deliver(CropHandler handler, CropParams params, Uri uri) {
        // The next photo or crop gets a new file, so this one is not overwritten or reused.
        params.refreshUri();
        // uri was read before refreshUri, so it still names the file being delivered.
        if (!params.compress) {
            handler.onPhotoCropped(uri);
            return;
        }
        Bitmap source = BitmapUtil.decodeUriAsBitmap(params.context, uri);
        if (source == null) {
            handler.onFailed("Image could not be read");
            return;
        }
        // Fits the image inside compressWidth x compressHeight, keeps the aspect ratio and never
        // enlarges. Example: 4000x3000 into 1000x1000 gives scale 0.25, so 1000x750.
        float scale = Math.min(1f, Math.min((float) params.compressWidth / source.getWidth(),
                (float) params.compressHeight / source.getHeight()));
        // Math.max keeps each side at least 1 px, which createScaledBitmap requires.
        Bitmap scaled = Bitmap.createScaledBitmap(source, Math.max(1, (int) (source.getWidth() * scale)),
                Math.max(1, (int) (source.getHeight() * scale)), true);
        // The result goes to a new cache file, so the source image is left unchanged.
        Uri out = generateUri();
        try {
            FileOutputStream fos = new FileOutputStream(out.getPath());
            scaled.compress(Bitmap.CompressFormat.JPEG, params.compressQuality, fos);
            fos.close();
            // If compress or close throws, onFailed gets the message and onCompressed is not
            // called.
            handler.onCompressed(out);
        } catch (Exception e) {
            handler.onFailed(e.getMessage());
        }
    }

    /** Deletes every file in the cache folder. */
    public static void clearCacheDir() {
        // listFiles returns null when the folder cannot be listed. A subfolder that is not empty
        // is not removed.
        File[] files = cacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
