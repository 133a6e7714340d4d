/*
 * A SeekBar that draws the text set through setNumText inside a rounded bubble above the thumb.
 * The constructor adds 24dp to the top padding, and onDraw places the bubble in that band after
 * the normal track and thumb are drawn, clamped to the view's width. A null or empty text draws no
 * bubble.
 */
package com.tellelor.xiucai.view.custom.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * 带数字气泡的进度条：setNumText 的文字显示在滑块上方的气泡里
 */
public class CustomSeekBar extends SeekBar {

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBubbleRect = new RectF();
    private final float mDensity;
    private String mNumText = "";

    public CustomSeekBar(Context context) {
        this(context, null);
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public CustomSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // mDensity converts the dp sizes used in onDraw into pixels.
        mDensity = getResources().getDisplayMetrics().density;
        mTextPaint.setColor(Color.WHITE);
        // scaledDensity makes the 11sp text size also follow the user's font scale.
        mTextPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mBubblePaint.setColor(0xFFFF5A3C);
        // 上方留出气泡的位置
        setPadding(getPaddingLeft(), getPaddingTop() + (int) (24 * mDensity), getPaddingRight(), getPaddingBottom());
    }

    /**
     * 设置气泡里的文字
     */
    public void setNumText(String numText) {
        mNumText = numText == null ? "" : numText;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (TextUtils.isEmpty(mNumText)) {
            return;
        }
        Drawable thumb = getThumb();
        // Thumb bounds are relative to the padded track area, so adding the left padding and
        // subtracting the thumb offset gives the thumb centre in view coordinates.
        float cx = getPaddingLeft() - getThumbOffset() + (thumb != null ? thumb.getBounds().centerX() : 0);
        float halfWidth = mTextPaint.measureText(mNumText) / 2 + 6 * mDensity;
        // The centre is clamped so the whole bubble stays visible; for example, with a width of
        // 300 and halfWidth 20, a centre of 5 becomes 20 and a centre of 295 becomes 280.
        cx = Math.max(halfWidth, Math.min(getWidth() - halfWidth, cx));
        // The bubble's bottom edge sits 2dp above the padded area and the bubble is 18dp tall, so
        // it fits inside the 24dp band added in the constructor.
        float bottom = getPaddingTop() - 2 * mDensity;
        mBubbleRect.set(cx - halfWidth, bottom - 18 * mDensity, cx + halfWidth, bottom);
        canvas.drawRoundRect(mBubbleRect, 4 * mDensity, 4 * mDensity, mBubblePaint);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // drawText's y is the baseline, so subtracting half of ascent plus descent centres the
        // glyphs vertically on the bubble's centre.
        canvas.drawText(mNumText, cx, mBubbleRect.centerY() - (fm.ascent + fm.descent) / 2, mTextPaint);
    }
}
