/*
 * Checks DatabaseHandler on the Robolectric application's database. One test takes rows through
 * add, lookup, the per-class lists, update, the per-class counts and deletion, all keyed by file
 * path. The other checks the order of unscanned rows.
 */
package com.elnovex.spacebooster;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {
    private final DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());

    @Test
    public void storesListsUpdatesCountsAndDeletesRowsByPath() {
        File a = new File("/sdcard/a.jpg"), b = new File("/sdcard/b.jpg"), c = new File("/sdcard/c.jpg");
        db.addImgRView(new ImgRView(a, 0.9f, "meme", true));
        db.addImgRView(new ImgRView(b, 0f, "add", false));
        db.addImgRView(new ImgRView(c, 0.7f, "notmeme", false));

        ImgRView stored = db.getImg(a);
        assertEquals("meme", stored.getClassifiedAsName());
        assertEquals(0.9f, stored.getClassifiedAsConf(), 0f);
        assertTrue(stored.isMarkedForDel());
        assertNull(db.getImg(new File("/sdcard/none.jpg")));
        // Only b has class "add" and only c has "notmeme", so each of these lists starts with that
        // file.
        assertEquals(b, db.getAllImgRViewUnPro().get(0).getImgPath());
        assertEquals(c, db.getAllImgRViewNotMeme().get(0).getImgPath());
        assertEquals(3, db.getAllImgRView().size());

        stored.setClassifiedAsName("notmeme");
        // Update matches rows by path and returns the number of rows changed: 1 for a, and 0 for a
        // path that was never added.
        assertEquals(1, db.updateImgRView(stored));
        assertEquals(0, db.updateImgRView(new ImgRView(new File("/sdcard/none.jpg"), 1f, "meme", false)));
        // With a now notmeme, there are no memes, two notmeme rows (a and c) and one add row (b).
        assertEquals(0, db.getImgRViewMemeCount());
        assertEquals(2, db.getImgRViewNotMemeCount());
        assertEquals(1, db.getImgRViewAddCount());

        db.deleteImgRView(a);
        assertEquals(2, db.getImgRViewCount());
        assertEquals(1, db.getAllImgRViewNotMeme().size());
        db.deleteALLImgRView();
        assertEquals(0, db.getImgRViewCount());
    }

    @Test
    public void unscannedRowsComeNewestFirst() throws Exception {
        File old = File.createTempFile("old", ".jpg"), fresh = File.createTempFile("fresh", ".jpg");
        // The file made second is set a minute older, so fresh comes first even though it was
        // added last; the order follows modification time, not insertion.
        old.setLastModified(fresh.lastModified() - 60000);
        db.addImgRView(new ImgRView(old, 0f, "add", false));
        db.addImgRView(new ImgRView(fresh, 0f, "add", false));
        assertEquals(fresh, db.getAllImgRViewUnPro().get(0).getImgPath());
    }
}
