/*
 * Shows a title and text taken from the launching intent, removes the notification with id 0, and
 * displays a progress bar fed by broadcasts. While the activity is resumed, a receiver copies
 * "com.progress" and "com.total" values into volatile fields. A background thread started in
 * onCreate reads those fields every 250 ms and sets the bar to their percentage. The thread ends
 * once that percentage reaches 100 or onDestroy sets the destroyed flag. It keeps polling while
 * the activity is paused, even though no new values arrive then.
 */
package com.elnovex.spacebooster.views;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elnovex.spacebooster.R;

public class NotificationView extends Activity {
    String title;
    String text;

    TextView txttitle, txttext;
    private ProgressBar progress;
    /**
     * Defaults to 100, so progress values received before any total read directly as a percent;
     * for example, 40 shows as 40.
     */
    public volatile int progress_bar_total = 100;
    public volatile int progress_bar_prog = 0;
    private volatile boolean destroyed;
    private IntentFilter mIntentFilter;

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.progress")) {
                // A missing "Data" extra sets the value to 0.
                progress_bar_prog = intent.getIntExtra("Data", 0);
            } else if (intent.getAction().equals("com.total")) {
                progress_bar_total = intent.getIntExtra("Data", 0);

            } else if (intent.getAction().equals("com.array.ImgRView")) {
            } else if (intent.getAction().equals("com.array.ImgRViewUnit")) {
            } else if (intent.getAction().equals("com.array.ImgRViewChange")) {
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customnotification);
        progress = findViewById(R.id.progressBar2);
        // The filter lists every action the receiver checks and is registered in onResume.
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("com.progress");
        mIntentFilter.addAction("com.total");
        mIntentFilter.addAction("com.array.ImgRView");
        mIntentFilter.addAction("com.array.ImgRViewUnit");
        mIntentFilter.addAction("com.array.ImgRViewChange");

        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        nm.cancel(0);

        Intent intent = getIntent();
        title= intent.getStringExtra("title");
        text= intent.getStringExtra("text");

        txttitle = findViewById(R.id.title);
        txttext = findViewById(R.id.text);
        txttitle.setText(title);
        txttext.setText(text);

        // Polls the broadcast progress values until they reach 100 percent or the screen is
        // destroyed
        new Thread(){
            public void run(){
                int percent=0;
                while(percent<100 && !destroyed){
                    try {
                        Thread.sleep(250);
                       // Percent of total: progress 30 of 120 gives 25. The loop ends when this
                       // reaches 100 or more.
                       percent=(int) ((progress_bar_prog*100.0F)/progress_bar_total);
                       progress.setProgress(percent);
                        System.out.println("NOTIFICA TION ============="+percent);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }
    @Override
    protected void onResume() {
        // Registering here and unregistering in onPause keeps the pair balanced, so broadcasts are
        // received only while the activity is in the foreground.
        registerReceiver(mReceiver, mIntentFilter);
        super.onResume();
    }
    @Override
    protected void onPause() {
        unregisterReceiver(mReceiver);
        super.onPause();
    }
    @Override
    protected void onDestroy() {
        // The polling thread sees this volatile flag at its next check, within about one 250 ms
        // sleep.
        destroyed = true;
        super.onDestroy();
    }
}
