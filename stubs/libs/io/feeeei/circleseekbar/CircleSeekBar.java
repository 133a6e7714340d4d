// Stand-in for io.feeeei.circleseekbar.CircleSeekBar (CircleSeekBar library), written from the
// app's calls (Adapterprd): a ring whose arc, clockwise from the top, shows curProcess of
// maxProcess, with a round thumb at its end. The app only sets it (a product's sold share), so it
// takes no touches and list-item clicks pass through it.
package io.feeeei.circleseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleSeekBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private int maxProcess = 100;
    private int curProcess;

    public CircleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxProcess(int maxProcess) {
        this.maxProcess = maxProcess;
        invalidate();
    }

    public void setCurProcess(int curProcess) {
        this.curProcess = Math.max(0, maxProcess > 0 ? Math.min(curProcess, maxProcess) : 0);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        ring.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(0xFFE0E0E0);
        canvas.drawCircle(cx, cy, radius, paint);
        float sweep = maxProcess > 0 ? 360f * curProcess / maxProcess : 0;
        paint.setColor(0xFFFF6633);
        canvas.drawArc(ring, -90, sweep, false, paint);
        double angle = Math.toRadians(sweep - 90);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx + (float) (radius * Math.cos(angle)), cy + (float) (radius * Math.sin(angle)), stroke, paint);
    }
}
