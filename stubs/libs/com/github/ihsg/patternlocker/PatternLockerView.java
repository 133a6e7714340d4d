// Stand-in for com.github.ihsg.patternlocker.PatternLockerView (PatternLocker library), written from
// the app's calls (view/acty/my/gesture): a 3x3 gesture lock drawn in code. The finger hits cells
// in turn, OnPatternChangeListener gets onStart / onChange / onComplete (the hit ids 0..8) /
// onClear; updateStatus(isError) colours the drawn pattern; hit cells are drawn by the
// IHitCellView given to setHitCellView. The drawn pattern clears itself a second after the finger
// lifts.
package com.github.ihsg.patternlocker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PatternLockerView extends View {
    static final int HIT_COLOR = 0xFF2D8CF0;
    static final int ERROR_COLOR = 0xFFF04848;
    static final int NORMAL_COLOR = 0xFFC8C8C8;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Integer> hitList = new ArrayList<>();
    private List<CellBean> cells = new ArrayList<>();
    private IHitCellView hitCellView;
    private OnPatternChangeListener listener;
    private boolean isError;
    private boolean touching;
    private float endX, endY;
    private final Runnable autoClear = new Runnable() {
        @Override
        public void run() {
            clearHitState();
        }
    };

    /**
     * The library's view reads its colours from its own XML attributes. This stub hands attrs only
     * to View, so the colours are always the fixed constants above, and getHitColor and
     * getErrorColor return those constants.
     */
    public PatternLockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getHitColor() {
        return HIT_COLOR;
    }

    public int getErrorColor() {
        return ERROR_COLOR;
    }

    public PatternLockerView setHitCellView(IHitCellView hitCellView) {
        this.hitCellView = hitCellView;
        return this;
    }

    /** Applies the views set before it. */
    public void build() {
        invalidate();
    }

    public void setOnPatternChangedListener(OnPatternChangeListener listener) {
        this.listener = listener;
    }

    /** Shows the pattern now drawn as wrong (true) or right (false). */
    public void updateStatus(boolean isError) {
        this.isError = isError;
        invalidate();
    }

    /** The nine cells of a 3x3 grid centred in a w x h area, radius a fraction of a cell. */
    static List<CellBean> layoutCells(int w, int h, float radiusPart) {
        List<CellBean> list = new ArrayList<>();
        float cell = Math.min(w, h) / 3f;
        float left = (w - cell * 3) / 2f, top = (h - cell * 3) / 2f;
        for (int i = 0; i < 9; i++) {
            list.add(new CellBean(i, left + cell * (i % 3 + 0.5f), top + cell * (i / 3 + 0.5f), cell * radiusPart));
        }
        return list;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        cells = layoutCells(w, h, 0.3f);
        for (Integer id : hitList) {
            cells.get(id).isHit = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(autoClear);
                if (!hitList.isEmpty()) {
                    clearHitState();
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                touching = true;
                if (listener != null) {
                    listener.onStart(this);
                }
                hit(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                hit(x, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                if (!hitList.isEmpty()) {
                    if (listener != null) {
                        listener.onComplete(this, new ArrayList<>(hitList));
                    }
                    postDelayed(autoClear, 1000);
                }
                break;
        }
        endX = x;
        endY = y;
        invalidate();
        return true;
    }

    private void hit(float x, float y) {
        for (CellBean cell : cells) {
            if (!cell.isHit && cell.of(x, y)) {
                cell.isHit = true;
                hitList.add(cell.id);
                if (listener != null) {
                    listener.onChange(this, new ArrayList<>(hitList));
                }
            }
        }
    }

    private void clearHitState() {
        for (CellBean cell : cells) {
            cell.isHit = false;
        }
        hitList.clear();
        isError = false;
        invalidate();
        if (listener != null) {
            listener.onClear(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoClear);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int color = isError ? ERROR_COLOR : HIT_COLOR;
        paint.setStrokeWidth(4);
        for (CellBean cell : cells) {
            if (!cell.isHit) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(NORMAL_COLOR);
                canvas.drawCircle(cell.x, cell.y, cell.radius, paint);
            } else if (hitCellView != null) {
                hitCellView.draw(canvas, cell, isError);
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(color);
                canvas.drawCircle(cell.x, cell.y, cell.radius, paint);
            }
        }
        if (!hitList.isEmpty()) {
            Path path = new Path();
            for (int i = 0; i < hitList.size(); i++) {
                CellBean cell = cells.get(hitList.get(i));
                if (i == 0) {
                    path.moveTo(cell.x, cell.y);
                } else {
                    path.lineTo(cell.x, cell.y);
                }
            }
            if (touching) {
                path.lineTo(endX, endY);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(color);
            canvas.drawPath(path, paint);
        }
    }
}
