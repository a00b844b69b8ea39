// Stand-in for the trained meme recognizer behind Classifier, which cannot be had here.
// It scores from the pixels alone: the share of near-white and near-black pixels (flat
// backgrounds and caption text) is the "meme" score, the rest the "notmeme" score.
package com.elnovex.spacebooster.models;

public class StandInClassifier implements Classifier {

    @Override
    public String name() {
        return "StandInClassifier";
    }

    /** Takes values from 0 (white) to 1 (black), as MainActivity.getPixelData gives them. */
    @Override
    public Classification recognize(final float[] pixels) {
        int flat = 0;
        for (float p : pixels) {
            if (p <= 0.1f || p >= 0.9f) flat++;
        }
        float meme = pixels.length == 0 ? 0f : (float) flat / pixels.length;
        Classification c = new Classification();
        if (meme >= 1f - meme) c.update(meme, "meme");
        else c.update(1f - meme, "notmeme");
        c.setOutput(new Float[]{meme, 1f - meme});
        c.setLabels(new String[]{"meme", "notmeme"});
        return c;
    }
}
