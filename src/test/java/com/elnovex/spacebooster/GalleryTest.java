/*
 * Drives MainActivity, the gallery screen, under Robolectric with real bitmaps. Before each test,
 * storage and the table get three meme rows at 0.7, 0.995 and 0.85 and one notmeme row. Each test
 * then launches the activity and checks the list, the marked count in textViewProg, the hand-off
 * of a scan to MLService, the long-press preview and deletion. Broadcasts, whether sent by the
 * test or by the service, reach the activity only when the main looper is idled, so every step
 * that sends one idles it before asserting.
 */
package com.elnovex.spacebooster;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static android.os.Looper.getMainLooper;
import static com.elnovex.spacebooster.Fixtures.confirm;
import static com.elnovex.spacebooster.Fixtures.row;
import static com.elnovex.spacebooster.Fixtures.touch;
import static com.elnovex.spacebooster.Fixtures.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity, the gallery screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final DatabaseHandler db = new DatabaseHandler(app);
    /**
     * These hold the files of the seeded meme rows, named by their confidence, so that tests can
     * check both disk and table after a delete.
     */
    private File low, sure, mid;

    @Before
    public void memes() throws Exception {
        Fixtures.sdcard();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Fixtures.row writes a real PNG for each row, so deletion can be checked on disk.
        low = row(db, "DCIM/low.png", 0.7f, "meme");
        sure = row(db, "DCIM/sure.png", 0.995f, "meme");
        mid = row(db, "DCIM/mid.png", 0.85f, "meme");
        row(db, "DCIM/photo.png", 0.9f, "notmeme");
    }

    /**
     * setup() brings the activity to the resumed state, and the extra idle runs whatever it posted
     * to the main looper.
     */
    private MainActivity launch(Intent intent) {
        MainActivity gallery = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return gallery;
    }

    private static String text(MainActivity gallery, int id) {
        return ((TextView) gallery.findViewById(id)).getText().toString();
    }

    /**
     * Reads the percentage label of the item laid out at this position, so that item must be on
     * screen.
     */
    private static String percentAt(RecyclerView list, int position) {
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(R.id.textViewMemer)).getText().toString();
    }

    @Test
    public void showsStoredMemesHighestFirstWithTheBanner() {
        MainActivity gallery = launch(new Intent());
        RecyclerView list = gallery.findViewById(R.id.recycler_view);
        // Only the three meme rows are listed; the notmeme row at 0.9 is not. They are ordered
        // highest first, so 0.995, 0.85 and 0.7 read 99, 85 and 70.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(" 99%", percentAt(list, 0));
        assertEquals(" 85%", percentAt(list, 1));
        assertEquals(" 70%", percentAt(list, 2));
        // No item starts marked, and for these small pictures the size label reads 0Mb.
        assertEquals("0/3", text(gallery, R.id.textViewProg));
        assertEquals("0Mb", text(gallery, R.id.textViewFileNo));
    }

    @Test
    public void scanStartsFromExtrasOrButtonReportsByBroadcastAndPauses() throws Exception {
        // These are the extras the home screen's folder picker sends: a list of paths, each
        // preceded by "><", here holding only the DCIM folder.
        MainActivity gallery = launch(new Intent().putExtra("START_ML_SERVICE", "true")
                .putExtra("START_ML_FOLDER", "true").putExtra("START_ML_LIST", "><" + sure.getParent()));
        // Launching with these extras starts MLService and passes the list on unchanged.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(MLService.class.getName(), service.getComponent().getClassName());
        assertEquals("><" + sure.getParent(), service.getStringExtra("START_ML_LIST"));

        // The button starts a whole-storage scan with SCAN_COUNT as the int 700, the same count
        // MLService.scanCount falls back to.
        gallery.findViewById(R.id.btn_clear).performClick();
        service = shadowOf(app).getNextStartedService();
        assertEquals(700, service.getIntExtra("SCAN_COUNT", 0));
        assertEquals("Scanning started", ShadowToast.getTextOfLatestToast());

        Fixtures.image("DCIM/new.png", true);
        Fixtures.image("DCIM/new-photo.png", false);
        // Runs the service by hand with the button's intent. Its worker thread indexes and
        // classifies while waitFor keeps idling the main looper to deliver the broadcasts.
        Robolectric.buildService(MLService.class, service).create().startCommand(0, 1);
        RecyclerView list = gallery.findViewById(R.id.recycler_view);
        // The test is done when the new meme has joined the list (3 becomes 4) and the activity
        // has seen the service end; the photo-like picture adds no item.
        waitFor(() -> list.getAdapter().getItemCount() == 4 && !gallery.serviceStarted);
        boolean indexing = false;
        ProgressDialog finding = null;
        // Both dialogs remain in the shown list after they close: the indexing dialog is found by
        // its title and the classification progress dialog by its type.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if ("Indexing small files 1MB".equals(String.valueOf(shadowOf(d).getTitle()))) indexing = true;
            else if (d instanceof ProgressDialog) finding = (ProgressDialog) d;
        }
        assertTrue(indexing);
        assertEquals("Do in background", finding.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // The negative button closes the progress dialog.
        finding.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(finding.isShowing());

        // Pause stops MLService, and the items already received stay in the list.
        gallery.findViewById(R.id.imageButtonPause).performClick();
        assertEquals(MLService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(4, list.getAdapter().getItemCount());

        // A broadcast with this action and a Data string is shown as a toast; MLService sends
        // exactly this text when nothing is left to classify.
        app.sendBroadcast(new Intent(MainActivity.mBroadcastToastMessage).putExtra("Data", "No new images to scan"));
        shadowOf(getMainLooper()).idle();
        assertEquals("No new images to scan", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkboxesAndSeekBarMarkByConfidence() {
        MainActivity gallery = launch(new Intent());
        CheckBox box99 = gallery.findViewById(R.id.checkBoxCk99), box80 = gallery.findViewById(R.id.checkBoxCk80);
        // The boxes mark by confidence: checking 99 marks only the 0.995 item, adding 80 marks
        // 0.85 as well, and adding 60 marks all three. The label reads marked/listed.
        box99.setChecked(true);
        assertEquals("1/3", text(gallery, R.id.textViewProg));
        box80.setChecked(true);
        assertEquals("2/3", text(gallery, R.id.textViewProg));
        ((CheckBox) gallery.findViewById(R.id.checkBoxCk60)).setChecked(true);
        assertEquals("3/3", text(gallery, R.id.textViewProg));
        // With every listed item marked, the progress bar is at 100.
        assertEquals(100, ((ProgressBar) gallery.findViewById(R.id.progressBar)).getProgress());
        // Unchecking 99 also unchecks 80, and every mark is cleared.
        box99.setChecked(false);
        assertFalse(box80.isChecked());
        assertEquals("0/3", text(gallery, R.id.textViewProg));

        SeekBar seek = gallery.findViewById(R.id.seekBarDEsc);
        // Lower seek positions mark more items: position 2 marks one, 1 marks two, and 0 marks all
        // three.
        seek.setProgress(2);
        assertEquals("1/3", text(gallery, R.id.textViewProg));
        seek.setProgress(1);
        assertEquals("2/3", text(gallery, R.id.textViewProg));
        seek.setProgress(0);
        assertEquals("3/3", text(gallery, R.id.textViewProg));
    }

    @Test
    public void tapTogglesTheMarkAndStoresIt() {
        MainActivity gallery = launch(new Intent());
        RecyclerView list = gallery.findViewById(R.id.recycler_view);
        // Position 1 is mid at 0.85. The first tap marks it and writes the mark to its row,
        // leaving its class unchanged; the second tap stores its class as notmeme.
        touch(list, 1, false);
        assertTrue(db.getImg(mid).isMarkedForDel());
        assertEquals("meme", db.getImg(mid).getClassifiedAsName());
        touch(list, 1, false);
        assertEquals("notmeme", db.getImg(mid).getClassifiedAsName());

        // A change broadcast names the image by its path.
        app.sendBroadcast(new Intent(MainActivity.mBroadcastArrayImgRViewChange).putExtra("Data", low.getAbsolutePath()));
        shadowOf(getMainLooper()).idle();
        // After the change broadcast naming low, one of the three listed items is marked.
        assertEquals("1/3", text(gallery, R.id.textViewProg));
    }

    @Test
    public void longPressPreviewsSharesAndDeletes() {
        MainActivity gallery = launch(new Intent());
        RecyclerView list = gallery.findViewById(R.id.recycler_view);
        // Holding the top item (sure, at 0.995) opens its preview dialog.
        touch(list, 0, true);
        Dialog preview = ShadowDialog.getLatestDialog();
        assertEquals("99%", ((TextView) preview.findViewById(R.id.textViewConf)).getText().toString());
        preview.findViewById(R.id.imageButtonic_menu_share).performClick();
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        // The chooser wraps the share intent, and that intent's stream is the file URI asserted
        // here.
        assertEquals("file:///sdcard/temporary_file.jpg",
                String.valueOf(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM)));
        preview.findViewById(R.id.imageButtonic_menu_delete).performClick();
        // Delete asks for confirmation first; after yes, the file and its row are gone and the
        // list drops to two items.
        confirm();
        assertFalse(sure.exists());
        assertNull(db.getImg(sure));
        assertEquals(2, list.getAdapter().getItemCount());

        // A picture gone from disk still opens its preview.
        assertTrue(low.delete());
        // With sure deleted, position 1 is now low, whose file was just removed, and its preview
        // still reads 70%.
        touch(list, 1, true);
        assertEquals("70%", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textViewConf)).getText().toString());
    }

    @Test
    public void deleteWorksOnlyAtTheBottomOfTheList() {
        MainActivity gallery = launch(new Intent());
        Button delete = gallery.findViewById(R.id.btn_class);
        ((CheckBox) gallery.findViewById(R.id.checkBoxCk80)).setChecked(true);
        // The 80 box has marked sure and mid. Before the list has been scrolled, pressing delete
        // only shows a toast.
        delete.performClick();
        assertEquals("Scroll till bottom to delete", ShadowToast.getTextOfLatestToast());

        RecyclerView list = gallery.findViewById(R.id.recycler_view);
        long down = SystemClock.uptimeMillis();
        // A drag upward from y 100 to y 10; after it, the button reads Delete.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals("Delete", delete.getText().toString());
        delete.performClick();
        confirm();
        // Only the marked files are deleted: sure and mid go and low stays. The table keeps low
        // and the notmeme row, so the list shows low alone.
        assertFalse(sure.exists() || mid.exists());
        assertTrue(low.exists());
        assertEquals(2, db.getImgRViewCount());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void backAndUpReturnHome() {
        MainActivity gallery = launch(new Intent());
        // Back finishes the gallery and opens the home screen; the Up item does the same and
        // reports the event as handled.
        gallery.onBackPressed();
        assertTrue(gallery.isFinishing());
        assertEquals(MainHomeActivity.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
        gallery = launch(new Intent());
        assertTrue(gallery.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertEquals(MainHomeActivity.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
    }
}
