/*
 * A 3x3 pattern lock view: touches hit cell circles, and each hit is kept both in an ordered list
 * and in a 3x3 lookup table, while the listener hears about the start, each added cell, a clear
 * and a finished pattern. A press clears the previous pattern. Moves add cells, including the cell
 * jumped over in a straight two-step line. Lifting the finger reports the list and leaves it drawn
 * until clearPattern or the next press. onDraw draws lines between consecutive cells, a trailing
 * line to the finger while drawing, and the circles coloured by the display mode, in a square view
 * whose padded area is split into thirds.
 */
package com.tellelor.xiucai.view.lock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 手势密码View：手指依次划过的点连成图案，抬起时回调 onPatternDetected；
 * DisplayMode.Correct / Wrong 决定图案的颜色（蓝 / 红）
 */
public class LockPatternView extends View {

    /**
     * 一个点（行、列 0..2），同一位置总是同一个实例
     */
    public static class Cell {
        /**
         * The static block creates one shared instance per grid position, so cells can be compared
         * by reference.
         */
        private static final Cell[][] sCells = new Cell[3][3];

        static {
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    sCells[i][j] = new Cell(i, j);
                }
            }
        }

        private final int row;
        private final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        /**
         * The only way to get a Cell; a row or column outside 0 to 2 throws
         * IllegalArgumentException.
         */
        public static Cell of(int row, int column) {
            if (row < 0 || row > 2 || column < 0 || column > 2) {
                throw new IllegalArgumentException("row and column must be in range 0-2");
            }
            return sCells[row][column];
        }

        @Override
        public String toString() {
            return "(row=" + row + ",clmn=" + column + ")";
        }
    }

    public enum DisplayMode {
        Correct, Wrong
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    private static final int COLOR_NORMAL = 0xFFBBBBBB;
    private static final int COLOR_CORRECT = 0xFF3F8EF5;
    private static final int COLOR_WRONG = 0xFFE53935;

    private OnPatternListener mOnPatternListener;
    /**
     * mPattern keeps the drawing order, and mPatternDrawLookup mirrors it by position so a cell
     * can be tested directly; both are reset together.
     */
    private final ArrayList<Cell> mPattern = new ArrayList<Cell>(9);
    private final boolean[][] mPatternDrawLookup = new boolean[3][3];
    private DisplayMode mPatternDisplayMode = DisplayMode.Correct;
    /**
     * mPatternInProgress is true from the first hit until the finger lifts; onDraw uses it to draw
     * the line to the finger.
     */
    private boolean mPatternInProgress;
    private boolean mTactileFeedbackEnabled = true;
    /**
     * The last finger position, used as the end of the trailing line.
     */
    private float mInProgressX = -1, mInProgressY = -1;
    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mCirclePaint.setStrokeWidth(2 * density);
        mPathPaint.setStyle(Paint.Style.STROKE);
        mPathPaint.setStrokeWidth(4 * density);
        mPathPaint.setStrokeCap(Paint.Cap.ROUND);
        mPathPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setOnPatternListener(OnPatternListener onPatternListener) {
        mOnPatternListener = onPatternListener;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        mPatternDisplayMode = displayMode;
        invalidate();
    }

    public void setTactileFeedbackEnabled(boolean tactileFeedbackEnabled) {
        mTactileFeedbackEnabled = tactileFeedbackEnabled;
    }

    /**
     * 清除已画的图案
     */
    public void clearPattern() {
        resetPattern();
    }

    private void resetPattern() {
        mPattern.clear();
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                mPatternDrawLookup[i][j] = false;
            }
        }
        // A new pattern always starts in Correct mode, so a Wrong display lasts only until the
        // next press or clear.
        mPatternDisplayMode = DisplayMode.Correct;
        mPatternInProgress = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default size is 300dp, and the smaller resolved side is used for both, keeping the
        // grid square; for example, at density 3 the view asks for 900 px, so an exact width of
        // 1080 and a height of at most 1500 resolve to 1080 and 900, giving 900 by 900.
        int def = (int) (300 * getResources().getDisplayMetrics().density);
        int w = resolveSize(def, widthMeasureSpec);
        int h = resolveSize(def, heightMeasureSpec);
        int size = Math.min(w, h);
        setMeasuredDimension(size, size);
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        // Left padding, plus whole cells before this column, plus half a cell; for example, 900 px
        // wide with no padding gives cells 300 wide and centres at 150, 450 and 750.
        return getPaddingLeft() + column * cellWidth() + cellWidth() / 2f;
    }

    private float centerY(int row) {
        return getPaddingTop() + row * cellHeight() + cellHeight() / 2f;
    }

    /**
     * 找到手指所在的点；已连过的点不再命中
     */
    private Cell checkForNewHit(float x, float y) {
        // The hit radius is 35% of the smaller cell side, for example 105 px for 300 px cells, so
        // touches between the circles hit nothing.
        float hitRadius = Math.min(cellWidth(), cellHeight()) * 0.35f;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                float dx = x - centerX(column), dy = y - centerY(row);
                // Cells already in the pattern are skipped, so each cell appears at most once.
                if (dx * dx + dy * dy <= hitRadius * hitRadius && !mPatternDrawLookup[row][column]) {
                    return Cell.of(row, column);
                }
            }
        }
        return null;
    }

    private Cell detectAndAddHit(float x, float y) {
        Cell cell = checkForNewHit(x, y);
        if (cell == null) {
            return null;
        }
        if (!mPattern.isEmpty()) {
            // 跨过中间点（同行、同列或对角线隔一个）时，中间点一并连上
            Cell last = mPattern.get(mPattern.size() - 1);
            int dRow = cell.row - last.row, dColumn = cell.column - last.column;
            // A two-step straight jump has a row and a column difference that are each 0 or ±2;
            // the target is never the last cell, because that cell is already marked. For example,
            // (0,0) to (2,2) gives the midpoint (1,1), while (0,0) to (1,2) has no midpoint.
            if ((Math.abs(dRow) == 2 || dRow == 0) && (Math.abs(dColumn) == 2 || dColumn == 0)) {
                int midRow = last.row + dRow / 2, midColumn = last.column + dColumn / 2;
                // The middle cell goes in before the target, and only if it is not already in the
                // pattern.
                if (!mPatternDrawLookup[midRow][midColumn]) {
                    addCellToPattern(Cell.of(midRow, midColumn));
                }
            }
        }
        addCellToPattern(cell);
        // Haptic feedback plays only for the touched cell, not for a filled-in middle cell, and
        // FLAG_IGNORE_VIEW_SETTING plays it even if haptics are off for this view.
        if (mTactileFeedbackEnabled) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
        }
        return cell;
    }

    private void addCellToPattern(Cell cell) {
        mPatternDrawLookup[cell.row][cell.column] = true;
        mPattern.add(cell);
        if (mOnPatternListener != null) {
            // The listener gets the live list itself, which later touches keep changing.
            mOnPatternListener.onPatternCellAdded(mPattern);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each press starts a new pattern; onPatternCleared is sent instead of
                // onPatternStart when the press misses every cell.
                resetPattern();
                if (detectAndAddHit(x, y) != null) {
                    mPatternInProgress = true;
                    if (mOnPatternListener != null) {
                        mOnPatternListener.onPatternStart();
                    }
                } else if (mOnPatternListener != null) {
                    mOnPatternListener.onPatternCleared();
                }
                mInProgressX = x;
                mInProgressY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Checked before the hit, so onPatternStart still fires when a drag that began
                // between circles reaches its first cell.
                boolean wasEmpty = mPattern.isEmpty();
                if (detectAndAddHit(x, y) != null && wasEmpty) {
                    mPatternInProgress = true;
                    if (mOnPatternListener != null) {
                        mOnPatternListener.onPatternStart();
                    }
                }
                mInProgressX = x;
                mInProgressY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // A lift with no cells hit reports nothing; otherwise the cells stay drawn until
                // the next press or clearPattern.
                if (!mPattern.isEmpty()) {
                    mPatternInProgress = false;
                    if (mOnPatternListener != null) {
                        mOnPatternListener.onPatternDetected(mPattern);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture drops the pattern and tells the listener it was cleared.
                resetPattern();
                if (mOnPatternListener != null) {
                    mOnPatternListener.onPatternCleared();
                }
                return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // One colour, COLOR_WRONG or COLOR_CORRECT, is used for both the lines and the hit
        // circles.
        int color = mPatternDisplayMode == DisplayMode.Wrong ? COLOR_WRONG : COLOR_CORRECT;
        // The ring radius is 30% of the smaller cell side, inside the 35% hit radius; each hit
        // cell also gets a filled dot one third of that size.
        float radius = Math.min(cellWidth(), cellHeight()) * 0.3f;

        // 连线
        mPathPaint.setColor(color);
        for (int i = 1; i < mPattern.size(); i++) {
            Cell a = mPattern.get(i - 1), b = mPattern.get(i);
            canvas.drawLine(centerX(a.column), centerY(a.row), centerX(b.column), centerY(b.row), mPathPaint);
        }
        // The trailing line is drawn only while a drag is running, from the last cell to the
        // latest finger point.
        if (mPatternInProgress && !mPattern.isEmpty()) {
            Cell last = mPattern.get(mPattern.size() - 1);
            canvas.drawLine(centerX(last.column), centerY(last.row), mInProgressX, mInProgressY, mPathPaint);
        }

        // 圆点：未连为灰色圆环，已连为彩色圆环加实心圆心
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                boolean hit = mPatternDrawLookup[row][column];
                // The style is set again on every pass, because the filled centre dot switches the
                // shared paint to FILL.
                mCirclePaint.setStyle(Paint.Style.STROKE);
                mCirclePaint.setColor(hit ? color : COLOR_NORMAL);
                canvas.drawCircle(centerX(column), centerY(row), radius, mCirclePaint);
                if (hit) {
                    mCirclePaint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(centerX(column), centerY(row), radius / 3f, mCirclePaint);
                }
            }
        }
    }
}
