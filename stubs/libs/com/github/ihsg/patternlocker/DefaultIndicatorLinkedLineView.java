// Stand-in for com.github.ihsg.patternlocker.DefaultIndicatorLinkedLineView (PatternLocker
// library), written from the app's calls: the line PatternIndicatorView draws through the cells of
// the pattern it shows, in the hit or error colour.
package com.github.ihsg.patternlocker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.List;

public class DefaultIndicatorLinkedLineView implements ILinkedLineView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DefaultIndicatorLinkedLineView() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
    }

    @Override
    public void draw(Canvas canvas, List<Integer> hitList, List<CellBean> cells, boolean isError) {
        if (hitList == null || hitList.size() < 2) {
            return;
        }
        Path path = new Path();
        for (int i = 0; i < hitList.size(); i++) {
            CellBean cell = cells.get(hitList.get(i));
            if (i == 0) {
                path.moveTo(cell.x, cell.y);
            } else {
                path.lineTo(cell.x, cell.y);
            }
        }
        paint.setColor(isError ? PatternLockerView.ERROR_COLOR : PatternLockerView.HIT_COLOR);
        canvas.drawPath(path, paint);
    }
}
