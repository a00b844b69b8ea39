package com.elnovex.spacebooster.views;

/** Fills a DrawModel for the tests: MainActivity adds no points of its own. */
public class DrawModelLines {
    public static void add(DrawModel model, float[] xy) {
        DrawModel.Line line = new DrawModel.Line();
        for (int i = 0; i < xy.length; i += 2) line.elems.add(new DrawModel.LineElem(xy[i], xy[i + 1]));
        model.lines.add(line);
    }
}
