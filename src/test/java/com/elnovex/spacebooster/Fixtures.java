package com.elnovex.spacebooster;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/** Pictures, rows and touches for the tests; the test classes run in GraphicsMode NATIVE. */
class Fixtures {

    /**
     * A phone's storage root. Robolectric's own lies under ".../external-cache", and readImages
     * skips every folder whose path holds "cache".
     */
    static void sdcard() throws Exception {
        ShadowEnvironment.setExternalStorageDirectory(Files.createTempDirectory("sdcard"));
    }

    /** A white picture with black caption bars (a meme to the stand-in), or a grey photo-like one. */
    static File image(String path, boolean meme) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (meme) {
            canvas.drawColor(Color.WHITE);
            Paint black = new Paint();
            canvas.drawRect(8, 8, 88, 20, black);
            canvas.drawRect(8, 76, 88, 88, black);
        } else {
            for (int y = 0; y < 96; y++)
                for (int x = 0; x < 96; x++)
                    bitmap.setPixel(x, y, Color.rgb(60 + x, 90 + (x * y) % 80, 70 + y));
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** A stored row for a picture made on disk. */
    static File row(DatabaseHandler db, String path, float conf, String cls) throws Exception {
        File file = image(path, true);
        db.addImgRView(new ImgRView(file, conf, cls, false));
        return file;
    }

    /** Runs the main looper until the condition holds, for work done on other threads. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(50);
        }
        assertTrue("timed out", condition.call());
    }

    /** Yes on the latest alert, whose click the dialog hands on through the main looper. */
    static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** A finger on the list's item at position: a tap, or held for a long press. */
    static void touch(RecyclerView list, int position, boolean hold) {
        View child = list.getLayoutManager().findViewByPosition(position);
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        if (hold) shadowOf(getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(getMainLooper()).idle();
    }
}
