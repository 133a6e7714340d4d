// Stand-in for com.github.ihsg.patternlocker.CellBean (PatternLocker library), written from the
// app's calls: one cell of the 3x3 grid that PatternLockerView / PatternIndicatorView lay out and
// hand to IHitCellView.draw (RippleLockerHitCellView reads its position and radius).
package com.github.ihsg.patternlocker;

public class CellBean {
    /** Index 0..8, row by row; the app's pattern lists hold these ids. */
    public final int id;
    public final float x;
    public final float y;
    public final float radius;
    public boolean isHit;

    public CellBean(int id, float x, float y, float radius) {
        this.id = id;
        this.x = x;
        this.y = y;
        this.radius = radius;
    }

    /** True when the point lies inside this cell's circle. */
    public boolean of(float px, float py) {
        float dx = px - x, dy = py - y;
        return dx * dx + dy * dy <= radius * radius;
    }
}
