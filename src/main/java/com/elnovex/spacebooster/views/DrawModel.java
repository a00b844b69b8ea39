package com.elnovex.spacebooster.views;

import java.util.ArrayList;
import java.util.List;

/**
 * Strokes drawn on a width x height pad, each a line of points, as DrawRenderer reads them.
 */
public class DrawModel {

    public static class LineElem {
        public final float x, y;

        LineElem(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    public static class Line {
        final List<LineElem> elems = new ArrayList<>();

        public int getElemSize() {
            return elems.size();
        }

        public LineElem getElem(int index) {
            return elems.get(index);
        }
    }

    final int width, height;
    final List<Line> lines = new ArrayList<>();

    public DrawModel(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Ends the stroke in progress. MainActivity's touch handlers add no points, so none is open. */
    public void endLine() {
    }

    public int getLineSize() {
        return lines.size();
    }

    public Line getLine(int index) {
        return lines.get(index);
    }
}
