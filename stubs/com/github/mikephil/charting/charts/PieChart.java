// Small replacement for the pie chart library, which is not served here, written from the calls in MainHomeActivity.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

/**
 * Draws one slice per entry, clockwise from the rotation angle, each in its share of the total,
 * with its label and value, the hole when enabled and the data set's label below. A tap on a
 * slice reports its entry; a tap outside the pie reports nothing selected.
 */
public class PieChart extends View {
    private final Description description = new Description();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private PieData data;
    private OnChartValueSelectedListener listener;
    private boolean usePercentValues;
    private boolean drawHole = true;
    private boolean highlightPerTap = true;
    private int holeColor = Color.WHITE;
    private float holeRadius = 50f;
    private float rotationAngle = 270f;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() {
        return description;
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    /** In percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    /** In degrees clockwise from three o'clock, where the first slice starts. */
    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        listener = l;
    }

    // Look-only settings that this replacement does not draw.
    public void setExtraOffsets(float left, float top, float right, float bottom) {}
    public void setDragDecelerationFrictionCoef(float coef) {}
    public void setTransparentCircleColor(int color) {}
    public void setTransparentCircleAlpha(int alpha) {}
    public void setTransparentCircleRadius(float percent) {}
    public void setDrawCenterText(boolean enabled) {}
    public void setRotationEnabled(boolean enabled) {}
    public void setCenterTextSize(float size) {}
    public void highlightValues(Highlight[] highlights) {}

    /** Draws at once, without animating. */
    public void animateY(int durationMillis, Easing.EasingOption easing) {
        invalidate();
    }

    private float total() {
        float sum = 0;
        for (PieEntry e : data.getDataSet().getEntries()) sum += e.getY();
        return sum;
    }

    /** The pie sits at the top, centred, above a line of text for the data set's label. */
    private float centerY() {
        return Math.min(getWidth(), getHeight() - textSize()) / 2f;
    }

    private float radius() {
        return centerY() * 0.9f;
    }

    private float textSize() {
        return data.getValueTextSize() * getResources().getDisplayMetrics().scaledDensity;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no data nothing is drawn, where the library writes its no-data message instead.
        if (data == null) return;
        PieDataSet set = data.getDataSet();
        List<PieEntry> entries = set.getEntries();
        float r = radius(), cx = getWidth() / 2f, cy = centerY(), total = total();
        box.set(cx - r, cy - r, cx + r, cy + r);
        paint.setTextSize(textSize());
        paint.setTextAlign(Paint.Align.CENTER);
        if (total <= 0) {
            // No values yet: a grey disc stands for the empty pie.
            paint.setColor(Color.LTGRAY);
            canvas.drawCircle(cx, cy, r, paint);
        }
        float start = rotationAngle;
        for (int i = 0; total > 0 && i < entries.size(); i++) {
            float sweep = entries.get(i).getY() / total * 360f;
            paint.setColor(set.getColor(i));
            canvas.drawArc(box, start, sweep, true, paint);
            start += sweep;
        }
        if (drawHole) {
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, r * holeRadius / 100f, paint);
        }
        start = rotationAngle;
        paint.setColor(data.getValueTextColor());
        for (int i = 0; total > 0 && i < entries.size(); i++) {
            PieEntry e = entries.get(i);
            float sweep = e.getY() / total * 360f;
            if (sweep > 0) {
                double mid = Math.toRadians(start + sweep / 2);
                float d = r * (0.5f + holeRadius / 200f);
                float x = cx + (float) Math.cos(mid) * d, y = cy + (float) Math.sin(mid) * d;
                float value = usePercentValues ? e.getY() / total * 100f : e.getY();
                canvas.drawText(e.getLabel(), x, y, paint);
                canvas.drawText(data.getValueFormatter().getFormattedValue(value), x, y + paint.getTextSize(), paint);
            }
            start += sweep;
        }
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.LEFT);
        // Only the data set's label is written, where the library's default legend shows a colour
        // key with each entry's label.
        canvas.drawText(set.getLabel().trim(), 0, getHeight() - paint.descent(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data == null || !highlightPerTap || listener == null) return super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
            float r = radius(), dx = event.getX() - getWidth() / 2f, dy = event.getY() - centerY();
            float total = total();
            if (total > 0 && dx * dx + dy * dy <= r * r) {
                float angle = ((float) Math.toDegrees(Math.atan2(dy, dx)) - rotationAngle + 720f) % 360f;
                List<PieEntry> entries = data.getDataSet().getEntries();
                float end = 0;
                for (int i = 0; i < entries.size(); i++) {
                    end += entries.get(i).getY() / total * 360f;
                    if (angle < end) {
                        listener.onValueSelected(entries.get(i), new Highlight(i, entries.get(i).getY(), 0));
                        return true;
                    }
                }
            }
            listener.onNothingSelected();
        }
        return true;
    }
}
