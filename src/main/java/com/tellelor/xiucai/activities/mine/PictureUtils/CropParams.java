/*
 * Mutable settings for one image pick-and-crop request. The constructor fills every public field
 * with a default and ends by assigning an output Uri from CropHelper.generateUri(). Callers then
 * overwrite single fields before building an intent; IDNoActivity, for example, sets enable and
 * compress before each launch.
 */
package com.tellelor.xiucai.activities.mine.PictureUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public class CropParams {

	public static final String CROP_TYPE = "image/*";

	/**
	 * Enum toString() gives the constant's name, so this holds "JPEG".
	 */
	public static final String OUTPUT_FORMAT = Bitmap.CompressFormat.JPEG.toString();

	public static final int DEFAULT_COMPRESS_QUALITY = 90;
	public static final int DEFAULT_COMPRESS_WIDTH = 640;
	public static final int DEFAULT_COMPRESS_HEIGHT = 854;

	public static final int DEFAULT_ASPECT = 1;

	/**
	 * Paired with the 1:1 default aspect, this gives a 300 by 300 crop.
	 */
	public static final int DEFAULT_OUTPUT = 300;

	public CropParams(Context context) {
		this.context = context;
		this.type = CROP_TYPE;
		this.outputFormat = OUTPUT_FORMAT;
		this.crop = "true";
		this.scale = true;
		this.returnData = false;
		this.noFaceDetection = true;
		this.scaleUpIfNeeded = true;

        this.enable = true;
        this.rotateToCorrectDirection = false;
		this.compress = false;
        this.compressQuality = DEFAULT_COMPRESS_QUALITY;
		this.compressWidth = DEFAULT_COMPRESS_WIDTH;
		this.compressHeight = DEFAULT_COMPRESS_HEIGHT;

		this.aspectX = DEFAULT_ASPECT;
		this.aspectY = DEFAULT_ASPECT;

		this.outputX = DEFAULT_OUTPUT;
		this.outputY = DEFAULT_OUTPUT;

		// Runs last, after all other defaults are set, so every new instance starts with its own
		// target Uri.
		refreshUri();
	}

	/**
	 * Lets a caller take a new target Uri while keeping the other settings.
	 */
	public void refreshUri() {
		uri = CropHelper.generateUri();
	}

	public Context context;

	public Uri uri;

	public String type;

	public String outputFormat;

	public String crop;

	public boolean scale;

	public boolean returnData;

	public boolean noFaceDetection;

	public boolean scaleUpIfNeeded;

    /**
     * IDNoActivity sets this to true and compress to false before each camera or gallery launch,
     * because the same instance serves both pickers.
     */
    public boolean enable;

    public boolean compress;

    public boolean rotateToCorrectDirection;

    public int compressQuality;

	public int compressWidth;
	public int compressHeight;

	public int aspectX;
	public int aspectY;

	public int outputX;
	public int outputY;

}
