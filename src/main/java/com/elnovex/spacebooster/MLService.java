package com.elnovex.spacebooster;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.elnovex.spacebooster.models.Classification;
import com.elnovex.spacebooster.models.Classifier;
import com.elnovex.spacebooster.models.StandInClassifier;
import com.elnovex.spacebooster.views.NotificationView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * The scan. It indexes the small images of external storage, or only the chosen files and
 * folders, as "add" rows, then classifies up to SCAN_COUNT of them off the main thread. It reports
 * to MainActivity by broadcast and shows its progress in notification 0. Stopping the service ends
 * the loop; the rows not reached stay "add" for the next scan.
 */
public class MLService extends Service {

    /** Only files of at most 1 MB are indexed. */
    private static final long MAX_FILE_SIZE = 1024 * 1024;
    private volatile boolean running;
    private DatabaseHandler db;
    private Classifier classifier;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        if (running) return START_NOT_STICKY;
        running = true;
        db = new DatabaseHandler(this);
        classifier = new StandInClassifier();
        new Thread() {
            public void run() {
                index(intent);
                classify(scanCount(intent.getExtras()));
                running = false;
                stopSelf();
            }
        }.start();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        running = false;
        super.onDestroy();
    }

    /** SCAN_COUNT comes as an int or as a String; missing or null, it is MainActivity's 700. */
    private static int scanCount(Bundle extras) {
        Object count = extras == null ? null : extras.get("SCAN_COUNT");
        if (count instanceof Integer) return (Integer) count;
        if (count instanceof String) return Integer.parseInt((String) count);
        return 700;
    }

    private void index(Intent intent) {
        send(MainActivity.mBroadcastStartIndex, null);
        ArrayList<File> files = new ArrayList<File>();
        if ("true".equals(intent.getStringExtra("START_ML_FOLDER"))) {
            // MainHomeActivity writes "><" before each path, so the first piece is empty.
            for (String path : intent.getStringExtra("START_ML_LIST").split("><")) {
                if (path.isEmpty()) continue;
                File chosen = new File(path);
                if (chosen.isDirectory()) files.addAll(MainActivity.readImages(chosen));
                else files.add(chosen);
            }
        } else {
            files = MainActivity.readImages(Environment.getExternalStorageDirectory());
        }
        for (File file : files) {
            if (file.length() <= MAX_FILE_SIZE && db.getImg(file) == null) {
                db.addImgRView(new ImgRView(file, 0f, "add", false));
            }
        }
        send(MainActivity.mBroadcastStopIndex, null);
    }

    private void classify(int scanCount) {
        ArrayList<ImgRView> rows = db.getAllImgRViewUnPro();
        int total = Math.min(scanCount, rows.size());
        if (total == 0) send(MainActivity.mBroadcastToastMessage, "No new images to scan");
        else send(MainActivity.mBroadcastTotal, total);
        for (int i = 0; i < total && running; i++) {
            File file = rows.get(i).getImgPath();
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            // A file that does not decode keeps its "add" row and the scan goes on.
            if (bitmap != null) {
                Bitmap small = Bitmap.createScaledBitmap(bitmap, MainActivity.PIXEL_WIDTH, MainActivity.PIXEL_WIDTH, false);
                Classification result = classifier.recognize(MainActivity.getPixelData(MainActivity.toGrayscale(small)));
                ImgRView img = new ImgRView(rows.get(i).getId(), file.getName(), file, result.getOutput(),
                        result.getLabels(), false, null, file.length());
                db.updateImgRView(img);
                if ("meme".equals(img.getClassifiedAsName())) send(MainActivity.mBroadcastArrayImgRViewUnit, img);
            }
            send(MainActivity.mBroadcastProgress, i + 1);
            showProgress(i + 1, total);
        }
        send(MainActivity.mBroadcastArrayImgRView, null);
        send(MainActivity.mBroadcastServiceEnd, null);
    }

    private void send(String action, Serializable data) {
        Intent intent = new Intent(action);
        if (data != null) intent.putExtra("Data", data);
        sendBroadcast(intent);
    }

    /** Notification 0, in layout customnotification; a tap opens NotificationView. */
    private void showProgress(int done, int total) {
        String title = "Finding memes";
        String text = done + " of " + total + " pictures scanned";
        RemoteViews views = new RemoteViews(getPackageName(), R.layout.customnotification);
        views.setTextViewText(R.id.title, title);
        views.setTextViewText(R.id.text, text);
        views.setProgressBar(R.id.progressBar2, total, done, false);
        Intent open = new Intent(this, NotificationView.class).putExtra("title", title).putExtra("text", text);
        Notification notification = new Notification.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContent(views)
                .setContentIntent(PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_UPDATE_CURRENT))
                .build();
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(0, notification);
    }
}
