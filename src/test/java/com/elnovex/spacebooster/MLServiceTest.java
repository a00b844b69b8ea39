/*
 * Runs MLService under Robolectric against a prepared external-storage tree and records every
 * broadcast it sends, in order. Each test then checks the database rows left behind, the exact
 * sequence of actions and their Data extras, or the progress notification. Each scan clears the
 * record, starts the service with the extras MainActivity passes and waits for the service-end
 * broadcast. The last test drives NotificationView directly and finds its background threads
 * through their stack frames.
 */
package com.elnovex.spacebooster;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elnovex.spacebooster.views.NotificationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.List;

import static com.elnovex.spacebooster.Fixtures.image;
import static com.elnovex.spacebooster.Fixtures.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MLServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Opened on the same application context as the service, so it reads the rows the service
     * writes.
     */
    private final DatabaseHandler db = new DatabaseHandler(app);
    /**
     * Filled by the receiver below in arrival order and emptied at the start of each scan, so
     * indexes into it refer to one run only.
     */
    private final List<Intent> broadcasts = new ArrayList<>();
    private File meme, photo;

    @Before
    public void pictures() throws Exception {
        Fixtures.sdcard();
        IntentFilter filter = new IntentFilter();
        for (String action : new String[]{MainActivity.mBroadcastStartIndex, MainActivity.mBroadcastStopIndex,
                MainActivity.mBroadcastTotal, MainActivity.mBroadcastProgress, MainActivity.mBroadcastArrayImgRViewUnit,
                MainActivity.mBroadcastArrayImgRView, MainActivity.mBroadcastServiceEnd, MainActivity.mBroadcastToastMessage})
            filter.addAction(action);
        app.registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, filter);
        meme = image("DCIM/meme.png", true);
        photo = image("DCIM/Camera/photo.jpg", false);
        try (RandomAccessFile big = new RandomAccessFile(new File(meme.getParentFile(), "big.jpg"), "rw")) {
            // 1024 * 1024 + 1 is 1,048,577 bytes, one past a mebibyte; with notes.txt this gives
            // two files in DCIM that the row counts below leave out.
            big.setLength(1024 * 1024 + 1);
        }
        new File(meme.getParentFile(), "notes.txt").createNewFile();
    }

    /** Starts the service with the extras MainActivity gives it and waits for its end. */
    private ServiceController<MLService> scan(Intent extras) throws Exception {
        broadcasts.clear();
        // startCommand(0, 1) passes no flags and start id 1; the broadcasts arrive after it
        // returns, so the wait on the last recorded action ensures the whole run is already in the
        // list.
        ServiceController<MLService> service = Robolectric.buildService(MLService.class, extras).create().startCommand(0, 1);
        waitFor(() -> !broadcasts.isEmpty() && broadcasts.get(broadcasts.size() - 1).getAction().equals(MainActivity.mBroadcastServiceEnd));
        return service;
    }

    private static Intent fromGallery(String count) {
        // SCAN_COUNT goes as a string; null lets the tests below scan every new picture, and "1"
        // caps a run at one.
        return new Intent().putExtra("SCAN_COUNT", count);
    }

    private List<String> actions() {
        List<String> actions = new ArrayList<>();
        for (Intent i : broadcasts) actions.add(i.getAction());
        return actions;
    }

    @Test
    public void indexesSmallPicturesOfExternalStorageOnce() throws Exception {
        scan(fromGallery(null));
        // The second run finds meme.png and photo.jpg already indexed, so the count stays 2 and
        // its third broadcast carries the toast text.
        scan(fromGallery(null));
        assertEquals(2, db.getImgRViewCount());
        assertEquals(MainActivity.mBroadcastStartIndex, actions().get(0));
        assertEquals(MainActivity.mBroadcastStopIndex, actions().get(1));
        assertEquals("No new images to scan", broadcasts.get(2).getStringExtra("Data"));
    }

    @Test
    public void folderScanIndexesOnlyTheChosenFilesAndFolders() throws Exception {
        File other = image("Pictures/other.png", true);
        image("Download/skipped.png", true);
        scan(fromGallery(null).putExtra("START_ML_FOLDER", "true")
                .putExtra("START_ML_LIST", "><" + meme.getParent() + "><" + other).putExtra("SCAN_COUNT", 700));
        assertEquals(3, db.getImgRViewCount());
        assertEquals("meme", db.getImg(other).getClassifiedAsName());
    }

    @Test
    public void classifiesAddRowsNewestFirstAndBroadcastsTheMemes() throws Exception {
        // A minute older than meme.png, so the newest-first order puts meme.png first and its row
        // is the one sent in the single unit broadcast.
        photo.setLastModified(meme.lastModified() - 60000);
        scan(fromGallery(null));
        assertEquals("meme", db.getImg(meme).getClassifiedAsName());
        assertEquals("notmeme", db.getImg(photo).getClassifiedAsName());
        assertEquals(java.util.Arrays.asList(MainActivity.mBroadcastStartIndex, MainActivity.mBroadcastStopIndex,
                MainActivity.mBroadcastTotal, MainActivity.mBroadcastArrayImgRViewUnit, MainActivity.mBroadcastProgress,
                MainActivity.mBroadcastProgress, MainActivity.mBroadcastArrayImgRView, MainActivity.mBroadcastServiceEnd), actions());
        // Total and the last progress both give 2, one per picture scanned; only the meme gets a
        // unit broadcast.
        assertEquals(2, broadcasts.get(2).getIntExtra("Data", 0));
        assertEquals(meme, ((ImgRView) broadcasts.get(3).getSerializableExtra("Data")).getImgPath());
        assertEquals(2, broadcasts.get(5).getIntExtra("Data", 0));

        image("DCIM/second.png", true);
        image("DCIM/third.png", false);
        // Two new pictures exist, yet the limit of one shows in the total broadcast and in the add
        // count.
        scan(fromGallery("1"));
        assertEquals(1, broadcasts.get(2).getIntExtra("Data", 0));
        assertEquals(1, db.getImgRViewAddCount());
    }

    @Test
    public void stoppingTheServiceLeavesTheRestForTheNextScan() throws Exception {
        for (int i = 0; i < 20; i++) image("DCIM/more" + i + ".png", true);
        ServiceController<MLService> service = Robolectric.buildService(MLService.class, fromGallery(null)).create().startCommand(0, 1);
        // destroy() comes right after the start, with 22 pictures to scan; the run must still send
        // its end broadcast and keep the rows added so far.
        service.destroy();
        waitFor(() -> actions().contains(MainActivity.mBroadcastServiceEnd));
        assertTrue(db.getImgRViewAddCount() > 0);
    }

    @Test
    public void notificationShowsProgressAndOpensNotificationView() throws Exception {
        scan(fromGallery(null));
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals(R.layout.customnotification, notification.contentView.getLayoutId());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NotificationView.class.getName(), open.getComponent().getClassName());
        assertEquals("2 of 2 pictures scanned", open.getStringExtra("text"));
    }

    @Test
    public void notificationViewShowsExtrasAndFollowsProgress() throws Exception {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posted first, so the null below shows that opening NotificationView cancels notification
        // 0.
        manager.notify(0, new Notification());
        NotificationView view = Robolectric.buildActivity(NotificationView.class,
                new Intent().putExtra("title", "Finding memes").putExtra("text", "1 of 4")).setup().get();
        assertNull(shadowOf(manager).getNotification(0));
        assertEquals("1 of 4", ((TextView) view.findViewById(R.id.text)).getText().toString());
        ProgressBar bar = view.findViewById(R.id.progressBar2);
        app.sendBroadcast(new Intent(MainActivity.mBroadcastTotal).putExtra("Data", 4));
        app.sendBroadcast(new Intent(MainActivity.mBroadcastProgress).putExtra("Data", 1));
        // Total 4, then progress 1, gives 1 / 4 = 25 percent. The bar follows through polling, so
        // the test waits rather than reading at once.
        waitFor(() -> bar.getProgress() == 25);
        app.sendBroadcast(new Intent(MainActivity.mBroadcastProgress).putExtra("Data", 4));
        waitFor(() -> bar.getProgress() == 100);

        // A view closed before the end stops polling.
        Set<Thread> others = pollers();
        ActivityController<NotificationView> closed = Robolectric.buildActivity(NotificationView.class, new Intent()).setup();
        waitFor(() -> pollers().size() > others.size());
        Set<Thread> mine = pollers();
        mine.removeAll(others);
        closed.pause().stop().destroy();
        // Every thread the closed view started must end once it is destroyed.
        waitFor(() -> mine.stream().noneMatch(Thread::isAlive));
    }

    /**
     * A thread counts when any frame on its stack runs code of a nested or anonymous class of
     * NotificationView, whose names contain $.
     */
    private static Set<Thread> pollers() {
        Set<Thread> found = new HashSet<>();
        Thread.getAllStackTraces().forEach((thread, frames) -> {
            for (StackTraceElement frame : frames)
                if (frame.getClassName().startsWith(NotificationView.class.getName() + "$")) found.add(thread);
        });
        return found;
    }
}
