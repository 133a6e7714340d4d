// Stand-in for com.github.ihsg.patternlocker.PatternIndicatorView (PatternLocker library), written
// from the app's calls (WholePatternSettingActivity): a small 3x3 preview of the last pattern.
// updateState(hitList, isError) shows the cells of hitList (null shows none) in the hit or error
// colour, joined by the ILinkedLineView given to setLinkedLineView.
package com.github.ihsg.patternlocker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PatternIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ILinkedLineView linkedLineView;
    private List<Integer> hitList = new ArrayList<>();
    private boolean isError;

    public PatternIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLinkedLineView(ILinkedLineView linkedLineView) {
        this.linkedLineView = linkedLineView;
        invalidate();
    }

    public void updateState(List<Integer> hitList, boolean isError) {
        this.hitList = hitList == null ? new ArrayList<Integer>() : new ArrayList<>(hitList);
        this.isError = isError;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<CellBean> cells = PatternLockerView.layoutCells(getWidth(), getHeight(), 0.25f);
        int color = isError ? PatternLockerView.ERROR_COLOR : PatternLockerView.HIT_COLOR;
        paint.setStrokeWidth(2);
        if (linkedLineView != null) {
            linkedLineView.draw(canvas, hitList, cells, isError);
        }
        for (CellBean cell : cells) {
            boolean hit = hitList.contains(cell.id);
            paint.setStyle(hit ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(hit ? color : PatternLockerView.NORMAL_COLOR);
            canvas.drawCircle(cell.x, cell.y, cell.radius, paint);
        }
    }
}
