// Stand-in for com.github.ihsg.patternlocker.ILinkedLineView (PatternLocker library), written from
// the app's calls: the type PatternIndicatorView.setLinkedLineView takes (the app passes a
// DefaultIndicatorLinkedLineView).
package com.github.ihsg.patternlocker;

import android.graphics.Canvas;

import java.util.List;

public interface ILinkedLineView {
    /** Joins the cells of hitList (ids into cells) in order. */
    void draw(Canvas canvas, List<Integer> hitList, List<CellBean> cells, boolean isError);
}
