/* Stand-in for MPAndroidChart's LineChart: keeps the data and settings it is given and draws the
   lines plainly (grid, axis labels from the axis formatters, filled line, circles, values, the
   description). After zoom(sx, ..) the plot is sx times wider and can be dragged sideways. */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.List;

public class LineChart extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat format = new DecimalFormat("#.#");
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
    private Description description = new Description();
    private LineData data;
    private String noDataText = "No chart data available.";
    /**
     * The scale, pinch-zoom, highlight-per-drag and deceleration settings are only stored; the
     * library uses them for pinch zoom, highlighting and fling deceleration.
     */
    private boolean touchEnabled = true, dragEnabled = true, scaleEnabled = true, drawGridBackground,
            highlightPerDragEnabled = true, pinchZoom;
    private float dragDecelerationFrictionCoef = 0.9f, zoomX = 1f, offset, phaseY = 1f, plotWidth, lastTouchX;
    private int gridBackgroundColor = Color.rgb(240, 240, 240);

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        dragDecelerationFrictionCoef = coef;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        highlightPerDragEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setGridBackgroundColor(int color) {
        gridBackgroundColor = color;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /**
     * Only scaleX is used, multiplied into zoomX; the library scales both axes around the point
     * (x, y).
     */
    public void zoom(float scaleX, float scaleY, float x, float y) {
        zoomX *= scaleX;
        invalidate();
    }

    public void animateY(int millis) {
        ValueAnimator a = ValueAnimator.ofFloat(0f, 1f).setDuration(millis);
        a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseY = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        a.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Touch is taken only for sideways drags once zoomed in; unlike the library there is no
        // highlighting on tap and no pinch or double-tap zoom.
        if (!touchEnabled || !dragEnabled || zoomX <= 1f) return false;
        if (e.getAction() == MotionEvent.ACTION_MOVE) {
            offset = Math.max(0, Math.min(plotWidth * (zoomX - 1), offset + lastTouchX - e.getX()));
            getParent().requestDisallowInterceptTouchEvent(true);
            invalidate();
        }
        lastTouchX = e.getX();
        return true;
    }

    private String label(AxisBase axis, float v) {
        return axis.valueFormatter != null ? axis.valueFormatter.getFormattedValue(v, axis) : format.format(v);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float d = getResources().getDisplayMetrics().density;
        int w = getWidth(), h = getHeight();
        paint.setStyle(Paint.Style.FILL);
        if (data == null) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextSize(12 * d);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, w / 2f, h / 2f, paint);
            return;
        }
        List<Entry> first = data.sets.get(0).values;
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        for (LineDataSet set : data.sets)
            for (Entry e : set.values) {
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        // Only the left axis bounds are read, and they govern both axes, whereas the library gives
        // each axis its own range from the data sets bound to it.
        if (axisLeft.customMinimum) yMin = axisLeft.axisMinimum;
        if (axisLeft.customMaximum) yMax = axisLeft.axisMaximum;
        if (yMax <= yMin) yMax = yMin + 1;
        if (xMax <= xMin) xMax = xMin + 1;

        paint.setTextSize(axisLeft.textSize * d);
        float yLabelWidth = paint.measureText(label(axisLeft, yMax)) + 6 * d;
        float pad = 10 * d, textH = xAxis.textSize * d + 4 * d;
        float left = pad + (axisLeft.enabled ? yLabelWidth : 0), right = w - pad - (axisRight.enabled ? yLabelWidth : 0);
        float top = pad + textH, bottom = h - pad - 2 * textH;
        plotWidth = right - left;
        float contentW = plotWidth * Math.max(1f, zoomX);

        if (drawGridBackground) {
            paint.setColor(gridBackgroundColor);
            canvas.drawRect(left, top, right, bottom, paint);
        }
        // y axes: evenly spaced labels and grid lines
        for (YAxis axis : new YAxis[]{axisLeft, axisRight}) {
            if (!axis.enabled) continue;
            boolean isLeft = axis == axisLeft;
            // Labels split the raw data range evenly; the library adds 10% space above and below
            // and rounds label steps using granularity and forced counts, which are ignored here.
            int n = Math.max(2, axis.labelCount);
            paint.setTextSize(axis.textSize * d);
            paint.setTextAlign(isLeft ? Paint.Align.RIGHT : Paint.Align.LEFT);
            for (int i = 0; i < n; i++) {
                float v = yMin + i * (yMax - yMin) / (n - 1), py = bottom - (v - yMin) / (yMax - yMin) * (bottom - top);
                paint.setColor(axis.textColor);
                canvas.drawText(label(axis, v), isLeft ? left - 4 * d : right + 4 * d, py + axis.textSize * d / 3, paint);
                if (axis.drawGridLines) {
                    paint.setColor(Color.LTGRAY);
                    paint.setStrokeWidth(d / 2);
                    canvas.drawLine(left, py, right, py, paint);
                }
            }
            if (axis.drawAxisLine) {
                paint.setColor(axis.axisLineColor);
                paint.setStrokeWidth(axis.axisLineWidth * d);
                canvas.drawLine(isLeft ? left : right, top, isLeft ? left : right, bottom, paint);
            }
        }
        canvas.save();
        canvas.clipRect(left - pad, 0, right + pad, h);
        // x axis: one label per entry of the first data set
        xAxis.mEntryCount = first.size();
        paint.setTextSize(xAxis.textSize * d);
        paint.setTextAlign(Paint.Align.CENTER);
        float labelY = xAxis.position == XAxis.XAxisPosition.BOTTOM ? bottom + textH : top - 4 * d, lastEnd = -Float.MAX_VALUE;
        // One label per entry of the first set, dropping any that would overlap the previous one;
        // the library's XAxis picks its own label spacing.
        for (Entry e : first) {
            float px = left - offset + (e.getX() - xMin) / (xMax - xMin) * contentW;
            if (xAxis.drawGridLines) {
                paint.setColor(Color.LTGRAY);
                paint.setStrokeWidth(d / 2);
                canvas.drawLine(px, top, px, bottom, paint);
            }
            String text = label(xAxis, e.getX());
            float tw = paint.measureText(text);
            if (px - tw / 2 > lastEnd) {
                paint.setColor(xAxis.textColor);
                canvas.drawText(text, px, labelY, paint);
                lastEnd = px + tw / 2 + 4 * d;
            }
        }
        if (xAxis.drawAxisLine) {
            paint.setColor(xAxis.axisLineColor);
            paint.setStrokeWidth(xAxis.axisLineWidth * d);
            canvas.drawLine(left, bottom, right, bottom, paint);
        }
        // the lines
        for (int s = 0; s < data.sets.size(); s++) {
            LineDataSet set = data.sets.get(s);
            List<Entry> values = set.values;
            if (values.isEmpty()) continue;
            float[] px = new float[values.size()], py = new float[values.size()];
            Path path = new Path();
            for (int i = 0; i < values.size(); i++) {
                px[i] = left - offset + (values.get(i).getX() - xMin) / (xMax - xMin) * contentW;
                py[i] = bottom - (values.get(i).getY() - yMin) / (yMax - yMin) * (bottom - top) * phaseY;
                if (i == 0) path.moveTo(px[i], py[i]);
                else path.lineTo(px[i], py[i]);
            }
            if (set.drawFilled) {
                Path fill = new Path(path);
                fill.lineTo(px[px.length - 1], bottom);
                fill.lineTo(px[0], bottom);
                fill.close();
                canvas.save();
                canvas.clipRect(left, top, right, bottom);
                if (set.fillDrawable != null) {
                    canvas.clipPath(fill);
                    set.fillDrawable.setBounds((int) left, (int) top, (int) right, (int) bottom);
                    set.fillDrawable.draw(canvas);
                } else {
                    paint.setColor(set.fillColor);
                    paint.setAlpha(85);
                    canvas.drawPath(fill, paint);
                }
                canvas.restore();
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.color);
            paint.setStrokeWidth(set.lineWidth * d);
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            float r = set.circleRadius * d;
            paint.setTextSize(data.valueTextSize * d);
            for (int i = 0; i < px.length; i++) {
                paint.setColor(set.circleColor);
                canvas.drawCircle(px[i], py[i], r, paint);
                if (set.drawCircleHole) {
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(px[i], py[i], r / 2, paint);
                }
                Entry e = values.get(i);
                // Without a formatter values show at most one decimal, while the library's default
                // formatter picks its decimals from the data range.
                IValueFormatter f = set.valueFormatter;
                paint.setColor(data.valueTextColor);
                canvas.drawText(f != null ? f.getFormattedValue(e.getY(), e, s, viewPortHandler) : format.format(e.getY()),
                        px[i], py[i] - r - 2 * d, paint);
            }
        }
        canvas.restore();
        if (description.isEnabled() && description.getText() != null) {
            paint.setColor(Color.DKGRAY);
            paint.setTextSize(8 * d);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), w - pad, h - pad / 2, paint);
        }
    }
}
