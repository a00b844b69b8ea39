/*
 * Draws the lines of a DrawModel onto a canvas as black anti-aliased polylines, starting at a
 * given line index.
 */
package com.elnovex.spacebooster.views;

import android.graphics.Canvas;
import android.graphics.Paint;

public class DrawRenderer {

    public static void renderModel(Canvas canvas, DrawModel model, Paint paint, int fromIndex) {
        paint.setAntiAlias(true);
        int lineCount = model.getLineSize();
        // Lines before fromIndex are not drawn, and a fromIndex at or past the line count draws
        // nothing.
        for (int j = fromIndex; j < lineCount; j++) {
            DrawModel.Line line = model.getLine(j);
            paint.setColor(0xFF000000);
            int lineElemCount = line.getElemSize();
            // Lines with no points are skipped. The first inner pass joins the first point to
            // itself, so a one-point line is drawn as a zero-length segment.
            if (lineElemCount < 1) { continue; }
            DrawModel.LineElem start = line.getElem(0);
            float x1 = start.x, y1 = start.y;
            for (int i = 0; i < lineElemCount; i++) {
                DrawModel.LineElem end = line.getElem(i);
                float x2 = end.x, y2 = end.y;
                canvas.drawLine(x1, y1, x2, y2, paint);
                x1 = x2; y1 = y2;
            }
        }
    }
}
