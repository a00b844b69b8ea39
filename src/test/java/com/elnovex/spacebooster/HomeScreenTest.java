/*
 * Drives MainHomeActivity, the home screen, under Robolectric with storage moved to a temporary
 * folder and write permission granted. The tests check the pie-chart counts and the strip of
 * marked memes with its quick delete and preview. They also check the buttons and drawer items
 * that open the gallery with or without a scan, the launch counter's dialogs and ad loads, and the
 * storage permission flow. Rows are seeded with Fixtures.row, which writes real pictures, and
 * started intents are read back from the application's shadow.
 */
package com.elnovex.spacebooster;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static com.elnovex.spacebooster.Fixtures.confirm;
import static com.elnovex.spacebooster.Fixtures.row;
import static com.elnovex.spacebooster.Fixtures.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainHomeActivity, the home screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final DatabaseHandler db = new DatabaseHandler(app);

    @Before
    public void storage() throws Exception {
        Fixtures.sdcard();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Each call builds a new activity, while the shared preferences and the table keep their
     * contents between calls within a test.
     */
    private MainHomeActivity launch() {
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return home;
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Taps a point at one sixth of the chart's smaller side from a centre taken at mid-width and
     * at half of min(width, height - 20). Angles run clockwise from the right, because screen y
     * grows downward: 30 degrees is a little below the right and 300 is above the right.
     */
    private static void tapChart(PieChart chart, double degrees) {
        float d = Math.min(chart.getWidth(), chart.getHeight()) / 6f, cy = Math.min(chart.getWidth(), chart.getHeight() - 20) / 2f;
        float x = chart.getWidth() / 2f + (float) Math.cos(Math.toRadians(degrees)) * d, y = cy + (float) Math.sin(Math.toRadians(degrees)) * d;
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void chartsCountTheTableAndATappedSliceToastsItsValue() throws Exception {
        // Five rows: three memes (two at 1.0 and one at 0.85), one notmeme and one add.
        row(db, "DCIM/m1.png", 1.0f, "meme");
        row(db, "DCIM/m2.png", 1.0f, "meme");
        row(db, "DCIM/m3.png", 0.85f, "meme");
        row(db, "DCIM/n1.png", 0.9f, "notmeme");
        row(db, "DCIM/a1.png", 0f, "add");
        MainHomeActivity home = launch();

        tapChart(home.findViewById(R.id.pieChart1), 30);
        // On pieChart1, the slice at 30 degrees reads the three memes and the slice at 300 degrees
        // reads 1.
        assertEquals("Value: 3.0", ShadowToast.getTextOfLatestToast());
        tapChart(home.findViewById(R.id.pieChart1), 300);
        assertEquals("Value: 1.0", ShadowToast.getTextOfLatestToast());
        tapChart(home.findViewById(R.id.pieChart3), 30);
        // pieChart3 reads 2 at the same angle.
        assertEquals("Value: 2.0", ShadowToast.getTextOfLatestToast());
        int toasts = ShadowToast.shownToastCount();
        PieChart chart = home.findViewById(R.id.pieChart1);
        // The bottom-left corner is off the pie, so the tap shows no new toast.
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, chart.getHeight() - 1, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, chart.getHeight() - 1, 0));
        assertEquals(toasts, ShadowToast.shownToastCount());
        // Three memes at 0.99 or above are fewer than eight: no strip.
        assertEquals(View.GONE, home.findViewById(R.id.layoutRecentMeme).getVisibility());
    }

    /**
     * Ten meme rows, five at 1.0 and five at 0.995, which fill the eight-item strip with two left
     * over.
     */
    private List<File> tenSureMemes() throws Exception {
        List<File> files = new ArrayList<>();
        for (int i = 0; i < 10; i++) files.add(row(db, "DCIM/sure" + i + ".png", i < 5 ? 1.0f : 0.995f, "meme"));
        return files;
    }

    /**
     * Collects the percentages of the laid-out strip items whose checker is ticked; only attached
     * children are read.
     */
    private static List<String> shown(RecyclerView strip) {
        List<String> marked = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            View item = strip.getChildAt(i);
            if (((CheckBox) item.findViewById(R.id.checker)).isChecked()) marked.add(((TextView) item.findViewById(R.id.textViewMemer)).getText().toString());
        }
        return marked;
    }

    @Test
    public void stripShowsEightMarkedTapUnmarksAndDeleteRemovesOnlyTheMarkedShown() throws Exception {
        List<File> files = tenSureMemes();
        MainHomeActivity home = launch();
        RecyclerView strip = home.findViewById(R.id.recycler_view);
        // Eight of the ten rows are listed, and all of them are marked.
        assertEquals(8, strip.getAdapter().getItemCount());
        assertEquals(8, shown(strip).size());

        // Tapping the first item unmarks it and stores it as notmeme, which is how the next line
        // finds its file.
        touch(strip, 0, false);
        File unmarked = db.getAllImgRViewNotMeme().get(0).getImgPath();
        assertEquals(7, shown(strip).size());

        // Quick delete removes only the seven marked items shown, so three files remain, including
        // the unmarked one. The table keeps that notmeme row and the two memes that were never
        // shown; these two now fill the strip, both marked.
        home.findViewById(R.id.buttonQuick8Del).performClick();
        confirm();
        int left = 0;
        for (File file : files) if (file.exists()) left++;
        assertEquals(3, left);
        assertTrue(unmarked.exists());
        assertEquals(3, db.getImgRViewCount());
        assertEquals(2, db.getImgRViewMemeCount());
        assertEquals(2, strip.getAdapter().getItemCount());
        assertEquals(2, shown(strip).size());

        home.findViewById(R.id.buttonQuickGal).performClick();
        // The gallery button opens MainActivity with no scan extra.
        Intent gallery = nextStarted();
        assertEquals(MainActivity.class.getName(), gallery.getComponent().getClassName());
        assertNull(gallery.getStringExtra("START_ML_SERVICE"));
    }

    @Test
    public void longPressPreviewsSharesAndDeletes() throws Exception {
        List<File> files = tenSureMemes();
        RecyclerView strip = launch().findViewById(R.id.recycler_view);

        // Holding item 1, a row at 1.0, opens its preview. textView2 holds its path, and a
        // non-empty temporary_file.jpg appears at the storage root.
        touch(strip, 1, true);
        Dialog preview = ShadowDialog.getLatestDialog();
        assertEquals("100%", ((TextView) preview.findViewById(R.id.textViewConf)).getText().toString());
        assertTrue(files.contains(new File(((TextView) preview.findViewById(R.id.textView2)).getText().toString())));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "temporary_file.jpg").length() > 0);
        preview.findViewById(R.id.imageButtonic_menu_share).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", share.getType());
        // The shared stream resolves through the content resolver to a picture that decodes.
        try (InputStream in = app.getContentResolver().openInputStream(share.getParcelableExtra(Intent.EXTRA_STREAM))) {
            assertNotNull(BitmapFactory.decodeStream(in));
        }
        // The close button dismisses the preview.
        preview.findViewById(R.id.imageButtonic_menu_close_clear_cancel).performClick();
        assertFalse(preview.isShowing());

        touch(strip, 1, true);
        preview = ShadowDialog.getLatestDialog();
        File deleted = new File(((TextView) preview.findViewById(R.id.textView2)).getText().toString());
        // Delete, once confirmed, removes the file and its row, and the strip then lists seven
        // items.
        preview.findViewById(R.id.imageButtonic_menu_delete).performClick();
        confirm();
        assertFalse(deleted.exists());
        assertNull(db.getImg(deleted));
        assertEquals(7, strip.getAdapter().getItemCount());

        // Pictures gone from disk still open their preview.
        for (File file : files) file.delete();
        touch(strip, 0, true);
        // The long press opens a new dialog, not the earlier preview.
        assertNotSame(preview, ShadowDialog.getLatestDialog());
    }

    @Test
    public void quickScanOpensTheGalleryWithAScan() {
        MainHomeActivity home = launch();
        // Quick scan opens the gallery with START_ML_SERVICE set and finishes the home screen.
        home.findViewById(R.id.buttonQuick).performClick();
        Intent scan = nextStarted();
        assertEquals(MainActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("true", scan.getStringExtra("START_ML_SERVICE"));
        assertTrue(home.isFinishing());
    }

    @Test
    public void drawerItemsPickFoldersScanFreshOpenTheGalleryAndShare() throws Exception {
        // The storage root now holds top.png, the DCIM folder, a text file and the Pictures folder
        // of a stored row.
        File top = Fixtures.image("top.png", true);
        File folder = Fixtures.image("DCIM/in.png", true).getParentFile();
        new File(Environment.getExternalStorageDirectory(), "readme.txt").createNewFile();
        row(db, "Pictures/old.png", 1f, "meme");
        NavigationView drawer = launch().findViewById(R.id.nav_view);

        drawer.getMenu().performIdentifierAction(R.id.nav_gallery_folder, 0);
        shadowOf(getMainLooper()).idle();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The picker lists three entries. Picking the first and third, then yes, gives the DCIM
        // folder and top.png, each preceded by "><", the form MLService.index splits on.
        assertEquals(3, picker.getListView().getCount());
        picker.getListView().performItemClick(null, 0, 0);
        picker.getListView().performItemClick(null, 2, 2);
        confirm();
        Intent folderScan = nextStarted();
        assertEquals("true", folderScan.getStringExtra("START_ML_FOLDER"));
        assertEquals("><" + folder + "><" + top, folderScan.getStringExtra("START_ML_LIST"));
        // Choosing folders also empties the table.
        assertEquals(0, db.getImgRViewCount());

        // A row is added again so that the fresh scan can be seen to empty the table too.
        row(db, "Pictures/old.png", 1f, "meme");
        drawer.getMenu().performIdentifierAction(R.id.nav_gallery_fresh, 0);
        Intent fresh = nextStarted();
        assertEquals("true", fresh.getStringExtra("START_ML_SERVICE"));
        assertEquals(0, db.getImgRViewCount());

        // The plain gallery item opens MainActivity without a scan.
        drawer.getMenu().performIdentifierAction(R.id.nav_gallery, 0);
        assertNull(nextStarted().getStringExtra("START_ML_SERVICE"));

        drawer.getMenu().performIdentifierAction(R.id.nav_share, 0);
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Checkout Space Booster"));
    }

    @Test
    public void launchCounterPromptsRatingSharingAndLoadsInterstitialsOnEvenCounts() {
        SharedPreferences prefs = app.getSharedPreferences("MyPref", 0);
        // Launch reads this counter, adds one and logs it, so a stored 4 shows as 5 in the
        // analytics event. That launch shows the rate prompt and logs one ad load.
        prefs.edit().putInt("app_times", 4).commit();
        launch();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate this App", shadowOf(rate).getTitle().toString());
        assertEquals(1, ShadowLog.getLogsForTag("Ads").size());
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg.contains("Meme_ana Bundle[{shared_app_times=5}]"));
        // Yes on the rate prompt opens the store page and records app_rated.
        confirm();
        assertEquals("market://details?id=com.elnovex.memecleaner", nextStarted().getDataString());
        assertTrue(prefs.getBoolean("app_rated", false));

        // Starting from 9, the launch reaches 10: no new dialog appears, so the latest is still
        // the rate prompt, and no ad load is logged.
        prefs.edit().putInt("app_times", 9).commit();
        launch();
        assertSame(rate, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, ShadowLog.getLogsForTag("Ads").size());

        // Going from 10 to 11 brings the share prompt and a second ad load; the two loads followed
        // stored counts of 4 and 10.
        launch();
        assertEquals("Share App link", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(2, ShadowLog.getLogsForTag("Ads").size());
        confirm();
        assertEquals(Intent.ACTION_SEND, nextStarted().getAction());
    }

    @Test
    public void storagePermissionGrantOpensTheGalleryWithA500ImageScan() {
        // Without the permission, launch requests it with request code 1, which shows up as a
        // started permission-request intent.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainHomeActivity home = launch();
        assertEquals(1, shadowOf(home).getLastRequestedPermission().requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted().getAction());
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // A denial starts nothing and leaves the home screen open.
        home.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(nextStarted());
        assertFalse(home.isFinishing());
        // A grant opens the gallery with a scan whose SCAN_COUNT is the String "500";
        // MLService.scanCount parses counts given as strings.
        home.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent scan = nextStarted();
        assertEquals(MainActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("true", scan.getStringExtra("START_ML_SERVICE"));
        assertEquals("500", scan.getStringExtra("SCAN_COUNT"));
    }

    @Test
    public void settingsItemIsConsumedAndBackIsIgnored() {
        MainHomeActivity home = launch();
        // The toolbar menu holds a settings item whose click is reported as handled, and back
        // leaves the activity running.
        assertNotNull(((Toolbar) home.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_settings));
        assertTrue(shadowOf(home).clickMenuItem(R.id.action_settings));
        home.onBackPressed();
        assertFalse(home.isFinishing());
    }
}
