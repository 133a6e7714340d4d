// Stand-in for com.github.ihsg.patternlocker.IHitCellView (PatternLocker library), written from the
// app's calls: the renderer PatternLockerView.setHitCellView takes for cells the finger has hit
// (the app's RippleLockerHitCellView implements it).
package com.github.ihsg.patternlocker;

import android.graphics.Canvas;

public interface IHitCellView {
    /** Draws one hit cell; isError is the state last given to PatternLockerView.updateStatus. */
    void draw(Canvas canvas, CellBean cellBean, boolean isError);
}
