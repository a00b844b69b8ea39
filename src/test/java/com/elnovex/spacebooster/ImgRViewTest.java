/*
 * Builds ImgRView objects from a two-entry score array and checks how they pick a name and
 * confidence. The higher score wins, and a tie keeps the first label. A meme score under 0.6 is
 * renamed notmeme. A near-certain meme under a WhatsApp folder reads as 1.0 and starts marked for
 * deletion.
 */
package com.elnovex.spacebooster;

import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ImgRViewTest {
    private static final String[] LABELS = {"meme", "notmeme"};

    private static ImgRView scored(String path, float meme, float notMeme) {
        // Only the path and the two scores vary; the scores follow LABELS, so index 0 is the meme
        // score.
        return new ImgRView(0, "x.jpg", new File(path), new Float[]{meme, notMeme}, LABELS, false, null, 0L);
    }

    @Test
    public void highestScoreWinsAndTiesKeepTheFirst() {
        assertEquals("notmeme", scored("/sdcard/x.jpg", 0.2f, 0.8f).getClassifiedAsName());
        assertEquals(0.8f, scored("/sdcard/x.jpg", 0.2f, 0.8f).getClassifiedAsConf(), 0f);
        assertEquals("meme", scored("/sdcard/x.jpg", 0.7f, 0.7f).getClassifiedAsName());
    }

    @Test
    public void memeUnderSixtyPercentBecomesNotMemeKeepingItsScore() {
        ImgRView weak = scored("/sdcard/x.jpg", 0.55f, 0.45f);
        // 0.55 is below 0.6, so the name flips while the confidence stays 0.55 rather than
        // becoming 0.45; 0.6 itself stays meme.
        assertEquals("notmeme", weak.getClassifiedAsName());
        assertEquals(0.55f, weak.getClassifiedAsConf(), 0f);
        assertEquals("meme", scored("/sdcard/x.jpg", 0.6f, 0.4f).getClassifiedAsName());
    }

    @Test
    public void nearCertainWhatsAppPictureIsOneAndPreMarked() {
        ImgRView sure = scored("/sdcard/WhatsApp/Media/x.jpg", 0.999f, 0.001f);
        assertEquals(1.0f, sure.getClassifiedAsConf(), 0f);
        assertTrue(sure.isMarkedForDel());
        assertFalse(scored("/sdcard/WhatsApp/Media/x.jpg", 0.998f, 0.002f).isMarkedForDel());
        assertFalse(scored("/sdcard/DCIM/x.jpg", 0.9995f, 0.0005f).isMarkedForDel());
    }

    @Test
    public void sigmoidMapsZeroToHalf() {
        assertEquals(0.5, ImgRView.sigmoid(0), 0);
        assertEquals(1 / (1 + Math.exp(-2)), ImgRView.sigmoid(2), 1e-12);
    }
}
