/*
 * Shows the image records the background MLService classified as memes, in a four-column grid
 * sorted by descending confidence, and lets the user mark them for deletion by tap, by checkbox or
 * by a seek-bar threshold, then deletes the marked files from disk and database. A scan starts
 * from the launch intent, the scan button or a rewarded ad, and progress and results come back as
 * broadcasts to mReceiver, which is registered in onStart and unregistered in onStop.
 * imgRViewArrayList is the one list shared by the adapter, the receiver, the threshold logic and
 * setBanner; most changes to it are followed by notifyDataSetChanged and setBanner, which recounts
 * the marked items and their size. Static helpers also turn bitmaps into grayscale and into
 * inverted 0..1 pixel arrays.
 */
package com.elnovex.spacebooster;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.elnovex.spacebooster.models.Classifier;
import com.elnovex.spacebooster.views.DrawModel;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Acts as its own listener for rewarded-ad callbacks, for clicks on the scan, delete and pause
 * buttons, for touch events forwarded to drawModel, and for the threshold checkboxes.
 */
public class MainActivity extends AppCompatActivity implements RewardedVideoAdListener, View.OnClickListener, View.OnTouchListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Set in onCreate to the most recently created instance, so code outside this class can reach
     * the running activity through it.
     */
    public static Activity instance;
    /**
     * Broadcast actions exchanged with MLService; each one is added to mIntentFilter in onCreate,
     * and its payload, where there is one, travels in the "Data" extra.
     */
    public static final String mBroadcastProgress = "com.progress";

    RecyclerView recyclerView;
    /**
     * Carries the total number of items the scan will process; its arrival is what opens the
     * progress dialog.
     */
    public static final String mBroadcastTotal = "com.total";
    public static final String mBroadcastArrayImgRView = "com.array.ImgRView";
    public static final String mBroadcastArrayImgRViewUnit = "com.array.ImgRViewUnit";
    /**
     * Carries an image's absolute path as a String; the matching list entry has its delete mark
     * toggled.
     */
    public static final String mBroadcastArrayImgRViewChange = "com.array.ImgRViewChange";
    public static final String mBroadcastStartIndex = "com.array.StartIndex";
    public static final String mBroadcastStopIndex = "com.array.StopIndex";
    /**
     * Tells the activity the service has finished, which clears serviceStarted.
     */
    public static final String mBroadcastServiceEnd = "com.array.ServiceEnd";
    public static final String mBroadcastToastMessage = "com.array.ToastMessage";

    public static final boolean adsEnabledGlobal = false;
    AdRequest adRequest;

    /**
     * Backing list of the grid adapter; the adapter is given this same reference, so every
     * mutation appears on screen once notifyDataSetChanged runs.
     */
    ArrayList<ImgRView> imgRViewArrayList;

    ArrayList<ImgRView> imgRViewArrayListSorted;
    ArrayList<ImgRView> imgRViewArrayListUnSorted;

    private CheckBox boxSort, box99, box80, box60;
    private Button clearBtn;
    private Button classBtn;
    private ImageButton imageButtonPause;
    private RcyListAdaptorRecent rcyListAdaptor;


    ProgressDialog dialog;
    private ProgressBar progressBar;
    private TextView progressBarTextProg;
    private TextView progressBarTextProgFile;
    private SeekBar seekBarFlow;
    private ProgressBar progressBarBack;
    private LinearLayout layoutWhileProcess;
    private LinearLayout layoutAfterProcess;
    private RelativeLayout layoutBeforeProcess;
    private AdView mAdView;

    private InterstitialAd mInterstitialAd;
    private RewardedVideoAd mRewardedVideoAd;

    DatabaseHandler db;
    private IntentFilter mIntentFilter;
    private ProgressDialog progress;
    /**
     * The receiver reloads the interstitial whenever the reported progress count is a multiple of
     * this value, so with 140 it reloads at counts 0, 140, 280 and so on.
     */
    private int mInterstitialAdLoadFreq = 140; //set here the interstitial pop time

    private List<Classifier> mClassifiers = new ArrayList<>();

    private int image_paths_all_index = 0;

    /**
     * Dimensions of basic photo unit
     */
    public static final int PIXEL_WIDTH = 64;


    private DrawModel drawModel;


    /**
     * All files available
     */
    static File storageRoot;
    /**
     * Filled only by runFileSearchTask, from a recursive walk of storageRoot.
     */
    private ArrayList<File> image_paths_all;

    /**
     * Image file extensions available
     */
    static final String EXTENSIONS[] = new String[]{"jpg", "png", "jpeg"};

    /**
     * Image file filter
     */
    static final FilenameFilter IMAGE_FILTER = new FilenameFilter() {
        // Accepts a name when it ends with a dot followed by one of EXTENSIONS; "cat.jpeg" passes
        // through "jpeg", while a file named just "jpg" fails because the dot is required.
        @Override
        public boolean accept(final File dir, final String name) {
            for (final String ext : EXTENSIONS) {
                if (name.endsWith("." + ext)) {
                    return true;
                }
            }
            return false;
        }
    };
    /**
     * Sent to MLService as the int extra "SCAN_COUNT" when a scan is started by button or reward.
     */
    int scanCount = 700;

    /**
     * Stays false in this class, so the dismissals in onCreate and onResume and the service stop
     * in onStop are skipped unless it is set to true.
     */
    boolean noBackProcess = false;
    /**
     * Becomes true when the user picks "Do in background", which stops later total broadcasts from
     * reopening the progress dialog; starting a new scan resets it to false.
     */
    private boolean doInBack = false;
    /**
     * Volatile because the receiver writes these on the main thread while the polling thread
     * started for the progress dialog reads them.
     */
    public volatile int progress_bar_prog = 0;
    public volatile int progress_bar_total = 100;
    SharedPreferences sharedPreference;
    /**
     * True from startService until a ServiceEnd broadcast, wrapUp, onDestroy, or onStop with
     * noBackProcess; the progress dialog is opened only while it is true.
     */
    boolean serviceStarted = false;
    /**
     * Dispatches on the intent action; a broadcast with none of the listed actions falls through
     * every branch and does nothing.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(mBroadcastProgress)) {
                // A missing extra reads as 0, and because 0 modulo the load frequency is 0, that
                // case also reloads the interstitial.
                progress_bar_prog = intent.getIntExtra("Data", 0);

                if (progress_bar_prog % mInterstitialAdLoadFreq == 0) {
                    mInterstitialAd.loadAd(adRequest);
                }

            } else if (intent.getAction().equals(mBroadcastTotal)) {
                // The dialog is set up and shown only once per scan: only when it is not already
                // showing, a scan is running, and the user has not sent the work to the
                // background.
                progress_bar_total = intent.getIntExtra("Data", 0);
                if (!progress.isShowing()) {
                    if (serviceStarted && !doInBack) {
                        progress.setMessage("Finding memes");

                        //Progress Bar in dialog
                        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        progress.setIndeterminate(false);
                        progress.setProgress(0);
                        progress.setCancelable(true);

                        // Sending the scan to the background closes the dialog, blocks it from
                        // reopening, and sorts the list by descending confidence, so 0.95, 0.6,
                        // 0.8 becomes 0.95, 0.8, 0.6.
                        progress.setButton(DialogInterface.BUTTON_NEGATIVE, "Do in background", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (progress != null && progress.isShowing()) {
                                    progress.dismiss();
                                }
                                doInBack = true;
                                Collections.sort(imgRViewArrayList, new Comparator<ImgRView>() {
                                    @Override
                                    public int compare(ImgRView img1, ImgRView img2) {
                                        return img1.getClassifiedAsConf().equals(img2.getClassifiedAsConf())
                                                ?
                                                0
                                                :
                                                img1.getClassifiedAsConf() < img2.getClassifiedAsConf()
                                                        ?
                                                        1
                                                        :
                                                        -1;
                                    }
                                });
                            }
                        });

                        // The max must be set before show so the horizontal bar scales against the
                        // total just received.
                        progress.setMax(progress_bar_total);

                        progress.show();
                        // Each time the dialog closes, whether by the button, by cancel or by the
                        // polling thread, the selection counters are recomputed.
                        progress.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            public void onDismiss(DialogInterface dialog) {
                                setBanner();
                            }
                        });
                        layoutWhileProcess.setVisibility(View.VISIBLE);

                        //progress thread dismiss when job is done
                        new Thread() {
                            // Polls every 100 ms and converts the shared counters to a percentage,
                            // for example 35 of 70 gives 50; the loop ends once the percentage
                            // reaches 100, meaning the progress count has caught up with the
                            // total.
                            public void run() {
                                int prog = 0;

                                while (prog < 100) {
                                    try {
                                        sleep(100);
                                        prog = (int) (progress_bar_prog * 100.0f / progress_bar_total);
                                        progress.setMax(progress_bar_total);
                                        progress.setProgress(progress_bar_prog);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Once the loop has ended, the dialog is closed if its progress
                                // has reached its max.
                                if (progress.getProgress() >= progress.getMax()
                                        && progress != null) {
                                    progress.dismiss();
                                }
                                //hide indefinite progbar
                                if (progressBarBack.getProgress() >= progressBarBack.getMax()
                                        && progressBarBack != null
                                        ) {

                                    // Hides the in-progress row once the spinner bar reports it is
                                    // at its max.
                                    layoutWhileProcess.setVisibility(View.GONE);
                                }

                            }
                        }.start();
                    }

                }

            } else if (intent.getAction().equals(mBroadcastArrayImgRView)) {
                // Carries no data; it only reveals the result layouts and refreshes the counters.
                layoutAfterProcess.setVisibility(View.VISIBLE);
                layoutBeforeProcess.setVisibility(View.VISIBLE);
                setBanner();
            } else if (intent.getAction().equals(mBroadcastArrayImgRViewUnit)) {

                try {

                    // Each broadcast carries one serialized record, which is appended; on every
                    // tenth addition (sizes 10, 20, ...) the list is re-sorted, so records added
                    // in between stay at the end until the next sort.
                    ImgRView d = (ImgRView) intent.getSerializableExtra("Data");
                    imgRViewArrayList.add(d);
                    if (imgRViewArrayList.size() % 10 == 0) {
                        Collections.sort(imgRViewArrayList, new Comparator<ImgRView>() {
                            @Override
                            public int compare(ImgRView img1, ImgRView img2) {
                                // Passing img2 first to Float.compareTo gives descending order,
                                // the same order as the hand-written comparators elsewhere in this
                                // class.
                                return img2.getClassifiedAsConf().compareTo(img1.getClassifiedAsConf());
                            }
                        });
                    }

                    rcyListAdaptor.notifyDataSetChanged();
                    System.out.println("FROM SER  mBroadcastArrayImgRViewUnit " + imgRViewArrayList.size());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The first result to arrive also closes the indexing dialog opened by a
                // StartIndex broadcast.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } else if (intent.getAction().equals(mBroadcastArrayImgRViewChange)) {
                try {
                    int pos;
                    // Linear search on absolute path; only the first match is toggled, and a path
                    // that matches nothing leaves the list unchanged.
                    String id = intent.getStringExtra("Data");
                    for (pos = 0; pos < imgRViewArrayList.size(); pos++) {
                        if (imgRViewArrayList.get(pos).getImgPath().getAbsolutePath().equals(id)) {
                            ImgRView t2 = imgRViewArrayList.get(pos);
                            t2.setMarkedForDel(!t2.isMarkedForDel());
                            imgRViewArrayList.set(pos, t2);
                            break;
                        }
                    }
                    System.out.println("FROM SER  mBroadcastArrayImgRViewChange On" + imgRViewArrayList.size());
                    // The list size does not change in this branch, so the re-sort happens only
                    // when the list already holds a multiple of ten entries.
                    if (imgRViewArrayList.size() % 10 == 0) {
                        Collections.sort(imgRViewArrayList, new Comparator<ImgRView>() {
                            @Override
                            public int compare(ImgRView img1, ImgRView img2) {
                                return img1.getClassifiedAsConf().equals(img2.getClassifiedAsConf())
                                        ?
                                        0
                                        :
                                        img1.getClassifiedAsConf() < img2.getClassifiedAsConf()
                                                ?
                                                1
                                                :
                                                -1;
                            }
                        });
                    }
                    rcyListAdaptor.notifyDataSetChanged();

                    System.out.println("FROM SER  mBroadcastArrayImgRViewChange " + imgRViewArrayList.size());
                    setBanner();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (intent.getAction().equals(mBroadcastStartIndex)) {

                // Opened only when the progress dialog is not showing; it is stored in the dialog
                // field so that StopIndex or the first unit result can close it.
                if (!progress.isShowing()) {

                    dialog = ProgressDialog.show(MainActivity.this, "Indexing small files 1MB", "Please wait...", true);
                    Log.v("I", "Searching images. PleaseSearching images. PleaseSearching images. PleaseSearching images. Please");
                }
            } else if (intent.getAction().equals(mBroadcastStopIndex)) {

                // Relies on an earlier StartIndex broadcast having assigned dialog.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } else if (intent.getAction().equals(mBroadcastServiceEnd)) {

                serviceStarted = false;

            } else if (intent.getAction().equals(mBroadcastToastMessage)) {

                // The message arrives as a Serializable extra and is cast back to String before
                // being shown.
                String msg = (String) intent.getSerializableExtra("Data");
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();

            }

        }
    };


    /**
     * Wires the views, ads, broadcast filter and grid adapter, then fills the list from stored
     * meme records and, when the launch intent asks for it, starts MLService.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        getSupportActionBar().setTitle(R.string.app_name);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The permission request is asynchronous and its result is not awaited; setup goes on
        // whether or not access is granted.
        isStoragePermissionGranted();

        instance = this;

        // The root from which readImages walks the external storage.
        storageRoot = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
        image_paths_all = new ArrayList<File>();
        db = new DatabaseHandler(this);

        System.out.println("image: RED" + storageRoot.getAbsolutePath());

        // Canvas model that receives the touch events forwarded by onTouch; only processTouchUp
        // passes anything to it.
        drawModel = new DrawModel(PIXEL_WIDTH, PIXEL_WIDTH);

        boxSort = findViewById(R.id.checkBoxSort);
        box99 = findViewById(R.id.checkBoxCk99);
        box80 = findViewById(R.id.checkBoxCk80);
        box60 = findViewById(R.id.checkBoxCk60);

        // All four boxes share onCheckedChanged, which tells them apart by view id.
        boxSort.setOnCheckedChangeListener(this);
        box99.setOnCheckedChangeListener(this);
        box80.setOnCheckedChangeListener(this);
        box60.setOnCheckedChangeListener(this);

        progressBar = findViewById(R.id.progressBar);
        progressBarBack = findViewById(R.id.progressSpinner);
        progressBarTextProg = findViewById(R.id.textViewProg);
        progressBarTextProgFile = findViewById(R.id.textViewFileNo);
        seekBarFlow = findViewById(R.id.seekBarDEsc);
        recyclerView = findViewById(R.id.recycler_view);

        clearBtn = findViewById(R.id.btn_clear);
        clearBtn.setOnClickListener(this);

        classBtn = findViewById(R.id.btn_class);
        classBtn.setOnClickListener(this);
        imageButtonPause = findViewById(R.id.imageButtonPause);
        imageButtonPause.setOnClickListener(this);

        // The button label doubles as the delete gate: onClick deletes only when the lowercased
        // label equals "delete", and the scroll listener switches the label between the two texts.
        classBtn.setText("Tap to delete");

        layoutAfterProcess = findViewById(R.id.lenearLayoutAfterProcess);
        layoutWhileProcess = findViewById(R.id.linearLayoutProgressPause);
        layoutBeforeProcess = findViewById(R.id.lenearLayoutBeforProcess);
        // All three sections start hidden and are shown at the end of onCreate, once stored
        // records are loaded, or when result broadcasts arrive.
        layoutAfterProcess.setVisibility(View.GONE);
        layoutWhileProcess.setVisibility(View.GONE);
        layoutBeforeProcess.setVisibility(View.GONE);

        MobileAds.initialize(this, getString(R.string.ADMOB_APP_ID_APP));

        mAdView = findViewById(R.id.adViewBanner);
        // One AdRequest is reused for the interstitial, the rewarded video and the reloads
        // triggered by progress broadcasts.
        adRequest = new AdRequest.Builder().build();
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

        // The banner ad view stays hidden; it is given a listener but is never loaded here.
        mAdView.setVisibility(View.GONE);

        // Use an activity context to get the rewarded video instance.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);

        // When the user earns the reward, onRewarded starts a scan exactly as the scan button
        // does.
        mRewardedVideoAd.loadAd("YOUR_REWARDED_AD_UNIT_ID", adRequest

        );

        sharedPreference = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        mInterstitialAd.loadAd(adRequest);
        Toast.makeText(getApplicationContext(), "Loading Images Please Wait", Toast.LENGTH_LONG).show();

        // Maps the three seek positions to thresholds, 0 to 0.6, 1 to 0.8 and 2 to 0.99; any other
        // position leaves the marks unchanged.
        seekBarFlow.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                if (progresValue == 0) changeCheck(0.6f);
                else if (progresValue == 1) changeCheck(0.8f);
                else if (progresValue == 2) changeCheck(0.99f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {
            }
        });

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {
            }
        });


        // Created once and reused by the receiver for every scan; it has to exist before onStart
        // registers the receiver, which reads it on the total broadcast.
        progress = new ProgressDialog(this);

        if (noBackProcess) {
            if (dialog != null && dialog.isShowing() && !serviceStarted) {
                dialog.dismiss();
            }
            if (progress != null && progress.isShowing() && !serviceStarted) {

                progress.dismiss();
            }
        }

        // intent filter for broadcast messages

        mIntentFilter = new IntentFilter();
        // A broadcast whose action is not added here never reaches mReceiver.
        mIntentFilter.addAction(mBroadcastProgress);
        mIntentFilter.addAction(mBroadcastTotal);
        mIntentFilter.addAction(mBroadcastArrayImgRView);
        mIntentFilter.addAction(mBroadcastArrayImgRViewUnit);
        mIntentFilter.addAction(mBroadcastArrayImgRViewChange);
        mIntentFilter.addAction(mBroadcastStartIndex);
        mIntentFilter.addAction(mBroadcastStopIndex);
        mIntentFilter.addAction(mBroadcastServiceEnd);
        mIntentFilter.addAction(mBroadcastToastMessage);

        // The lists are created before the adapter because the adapter keeps this exact list
        // reference.
        imgRViewArrayList = new ArrayList<ImgRView>();
        imgRViewArrayListSorted = new ArrayList<ImgRView>();
        imgRViewArrayListUnSorted = new ArrayList<ImgRView>();

        rcyListAdaptor = new RcyListAdaptorRecent(getApplicationContext(), imgRViewArrayList);

        // Four columns of thumbnails.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 4);
        recyclerView.setLayoutManager(mLayoutManager);
        RecyclerView.ItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);

        // Caching settings that trade memory for smoother scrolling through the thumbnail grid.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(rcyListAdaptor);
        rcyListAdaptor.notifyDataSetChanged();

        //scroll listener
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                System.out.println("Bottom" +
                        " scr On" + recyclerView.getScrollY() + "--" + newState);

                if (!recyclerView.canScrollVertically(1)) {
                    classBtn.setBackground(getResources().getDrawable(R.drawable.custim_button));
                    classBtn.setText("Delete");
                    System.out.println("Bottom Reached" +
                            " On" + recyclerView.getScrollY() + "--" + newState);
                    setBanner();

                } else {
                    classBtn.setBackground(getResources().getDrawable(R.drawable.custim_button_inac));
                    classBtn.setText("Tap to delete");
                }
            }
        });

        //add a listener for recycler view click on item
        recyclerView.addOnItemTouchListener(new RcyListAdaptorRecent(getApplicationContext(), recyclerView, new RcyListAdaptorRecent.OnItemClickListener() {

            //onClick override
            @Override
            public void onItemClick(View view, int position) {
                // A tap toggles the delete mark and writes the choice to the database: a marked
                // item is stored as "meme", an unmarked one as "notmeme". The position indexes
                // imgRViewArrayList directly.
                try {
                    ImgRView t = imgRViewArrayList.get(position);
                    t.setMarkedForDel(!t.isMarkedForDel());
                    imgRViewArrayList.set(position, t);
                    if (!t.isMarkedForDel()) {
                        t.setClassifiedAsName("notmeme");
                        db.updateImgRView(t);
                    } else {
                        t.setClassifiedAsName("meme");
                        db.updateImgRView(t);
                    }
                    System.out.println("FROM SER  mBroadcastArrayImgRViewChange On" + imgRViewArrayList.size());

                    rcyListAdaptor.notifyDataSetChanged();
                    System.out.println("FROM SER  mBroadcastArrayImgRViewChange " + imgRViewArrayList.size());
                    setBanner();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            //long click override
            @Override
            public void onLongItemClick(View view, final int position) {
                // A long press opens a preview dialog with the confidence, the path and share and
                // delete actions for that one image.
                rcyListAdaptor.notifyDataSetChanged();


                final Dialog dialog = new Dialog(MainActivity.this);

                dialog.setContentView(R.layout.view_large_image);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                final Vibrator vibrator;
                vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                // A 10 ms vibration confirms the long press and the actions inside the dialog.
                vibrator.vibrate(10);
                final ImgRView imager;
                try {
                    // A position that is out of range ends the handler before any dialog is shown.
                    imager = imgRViewArrayList.get(position);
                } catch (Exception e) {
                    System.out.println("Moving LIST Exception *** ");
                    return;
                }

                final TextView conftextView = dialog.findViewById(R.id.textViewConf);
                final TextView path = dialog.findViewById(R.id.textView2);
                // Confidence runs from 0 to 1 and is shown as a truncated percent, so 0.876 is
                // displayed as 87%.
                conftextView.setText((int) (imager.getClassifiedAsConf() * 100) + "%");
                path.setText("" + imager.getImgPath());
                final ImageView imageView = dialog.findViewById(R.id.imageViewLarge);


                Uri imageUri = Uri.fromFile(new File(imager.getImgPath().getAbsolutePath()));
                // Picasso fills the preview asynchronously; the full bitmap is decoded separately
                // only to write the copy used for sharing.
                Picasso.with(MainActivity.this).load(imageUri).into(imageView);

                // decodeFile returns null for an unreadable file; the byte stream then stays empty
                // and an empty temporary file is written.
                Bitmap bitmap = BitmapFactory.decodeFile(imager.getImgPath().getAbsolutePath());
// Saving it as a temporary File

                ByteArrayOutputStream bytes = new ByteArrayOutputStream();

// To keep it simple its saved at root of external directory

                if (bitmap != null) bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bytes);

                // A single shared path at the storage root, overwritten on every long press; the
                // share button points at the same file through a literal file URI.
                File file = new File(Environment.getExternalStorageDirectory() + File.separator + "temporary_file.jpg");

                try {

                    file.createNewFile();

                    FileOutputStream fo = new FileOutputStream(file);

                    fo.write(bytes.toByteArray());
                    fo.close();

                } catch (IOException e) {

                    e.printStackTrace();

                }

                ImageButton cancel = dialog.findViewById(R.id.imageButtonic_menu_close_clear_cancel);
                cancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();

                    }
                });

                ImageButton shareButton = dialog.findViewById(R.id.imageButtonic_menu_share);
                shareButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent share = new Intent(Intent.ACTION_SEND);


                        share.setType("image/jpeg");


                        share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///sdcard/temporary_file.jpg"));

                        startActivity(Intent.createChooser(share, "Share Image"));
                        vibrator.vibrate(10);

                    }
                });

                ImageButton deleteButton = dialog.findViewById(R.id.imageButtonic_menu_delete);
                // Deleting asks for confirmation first, then removes the file, its database row
                // and its list entry, in that order.
                deleteButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();
                        vibrator.vibrate(10);

                        AlertDialog.Builder alertDialogBuilder = null;

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            alertDialogBuilder = new AlertDialog.Builder(
                                    MainActivity.this, android.R.style.Theme_Material_Dialog_Alert);
                        } else {
                            alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
                        }
                        alertDialogBuilder
                                .setTitle("Delete images")
                                .setMessage("Are you sure you want to delete selected images?")
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // continue with delete

                                        File file = new File(imager.getImgPath().getAbsolutePath());
                                        // If the file is already gone nothing happens, and the
                                        // record stays both in the list and in the database.
                                        if (file.exists()) {
                                            if (file.delete()) {
                                                db.deleteImgRView(imager.getImgPath());
                                                vibrator.vibrate(10);
                                                Toast.makeText(MainActivity.this, "Image deleted", Toast.LENGTH_LONG).show();
                                                // ArrayList.remove(Object) drops the first element
                                                // equal to imager, not an element found by position.
                                                imgRViewArrayList.remove(imager);
                                                rcyListAdaptor.notifyDataSetChanged();
                                                setBanner();
                                                System.out.println("file Deleted :" + imager.getImgPath().getAbsolutePath());
                                            } else {
                                                Toast.makeText(MainActivity.this, "Can't delete image", Toast.LENGTH_LONG).show();
                                                System.out.println("file not Deleted :" + imager.getImgPath().getAbsolutePath());
                                            }
                                        }
                                    }
                                })
                                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })

                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    }
                });

                dialog.show();
            }
        }));

        // The list is filled from stored meme records and sorted by descending confidence before
        // the result sections are shown.
        imgRViewArrayList.clear();
        imgRViewArrayList.addAll(db.getAllImgRViewMeme());
        try {
            Collections.sort(imgRViewArrayList, new Comparator<ImgRView>() {
                @Override
                public int compare(ImgRView img1, ImgRView img2) {
                    return img1.getClassifiedAsConf().equals(img2.getClassifiedAsConf())
                            ?
                            0
                            :
                            img1.getClassifiedAsConf() < img2.getClassifiedAsConf()
                                    ?
                                    1
                                    :
                                    -1;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        rcyListAdaptor.notifyDataSetChanged();
        layoutAfterProcess.setVisibility(View.VISIBLE);
        layoutBeforeProcess.setVisibility(View.VISIBLE);
        classBtn.setVisibility(View.VISIBLE);
        setBanner();
        //service call after start
        try {
            // getStringExtra returns null when the extra is absent, so the equals call throws and
            // the catch below skips the service start; a launch without the extra only shows
            // stored results.
            if (getIntent().getStringExtra("START_ML_SERVICE").equals("true")) {
                Intent ser = new Intent(MainActivity.this, MLService.class);

                String folder = getIntent().getStringExtra("START_ML_FOLDER");
                System.out.println(">>:: get ten Selected file: " + folder);
                // Folder mode forwards the selected list string to the service together with the
                // folder flag.
                if (folder != null && folder.equals("true")) {

                    String arr = getIntent().getStringExtra("START_ML_LIST");
                    ser.putExtra("START_ML_FOLDER", "true");//also pass boolean that it is folder selection
                    ser.putExtra("START_ML_LIST", arr);
                    ser.putExtra("SCAN_COUNT", scanCount);
                }
                try {
                    // putExtra with the same key replaces the earlier value, so the service
                    // receives this String (possibly null) in place of the int set just above.
                    String numberOfImages = getIntent().getStringExtra("SCAN_COUNT");
                    ser.putExtra("SCAN_COUNT", numberOfImages);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startService(ser);
                serviceStarted = true;
            }
        } catch (Exception d) {
            d.printStackTrace();
        }
        setBanner();

    }


    // Fast Async read files
    public void runFileSearchTask() {

        // Shows a blocking dialog, walks storage on a worker thread, stores the result in
        // image_paths_all and then closes the dialog from that thread.
        try {
            dialog = ProgressDialog.show(MainActivity.this, "Searching images", "Please wait...", true);
            Log.v("I", "Searching images. PleaseSearching images. PleaseSearching images. PleaseSearching images. Please");
            new Thread() {
                public void run() {
                    image_paths_all = readImages(storageRoot);
                    dialog.dismiss();
                }

            }.start();
        } catch (Exception d) {
        }


    }

    /**
     * Walks the tree depth-first: matching files of this directory come first, then each
     * subdirectory in listFiles order, skipping any whose path contains "thumbnail" (which also
     * covers "thumbnails") or "cache". A root of a.jpg, DCIM/b.png and .thumbnails/c.jpg yields
     * [a.jpg, b.png]; a root that is not a directory yields an empty list.
     */
    static ArrayList<File> readImages(File root) {
        final ArrayList<File> a = new ArrayList<File>();
        if (root.isDirectory()) {
            System.out.println("image: Start");
            File[] files = root.listFiles(IMAGE_FILTER);
            for (File file : files) {
                System.out.println("image: " + file.getAbsolutePath());
                a.add(new File(file.getAbsolutePath()));
            }
            files = root.listFiles();
            for (File file : files) {
                if (file.isDirectory() && !file.getAbsolutePath().contains("thumbnails") && !file.getAbsolutePath().contains("thumbnail") && !file.getAbsolutePath().contains("cache")) {
                    a.addAll(readImages(file));
                }
            }

        } else {
            System.out.println("image: NOT");
        }
        return a;
    }

    /**
     * Reports whether write access to storage is held; on API 23 and above, when it is not held,
     * this asks for it with request code 1 and returns false, and the answer arrives later in
     * onRequestPermissionsResult.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("I", "Permission is granted");
                return true;
            } else {

                Log.v("I", "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("I", "Permission is granted");
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only logs a grant; a denial gets no handling here, and nothing already set up is re-run.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.v("I", "Permission: " + permissions[0] + "was " + grantResults[0]);
        }
    }

    final int SDCARD_PERMISSION_FOLDER = 12;
    final int SDCARD_PERMISSION_FILE = 123;
    final int FOLDER_PICKER_CODE = 78;
    final int FILE_PICKER_CODE = 786;

    @Override
    protected void onStart() {
        super.onStart();
        // Broadcasts sent while the activity is stopped are not received, so results produced in
        // that gap appear only after the list is reloaded from the database.
        registerReceiver(mReceiver, mIntentFilter);//register the receiver, unregistered in onStop
    }

    @Override
    protected void onResume() {


        // With noBackProcess false this block is skipped; otherwise leftover dialogs are closed
        // when no scan is running.
        if (noBackProcess) {
            if (dialog != null && dialog.isShowing() && !serviceStarted) {
                dialog.dismiss();
            }
            if (progress != null && progress.isShowing() && !serviceStarted) {
                progress.dismiss();
            }
        }

        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Wrapped because unregisterReceiver throws when the receiver is not registered.
            unregisterReceiver(mReceiver);
        } catch (Exception d) {
            d.printStackTrace();
        }

        if (noBackProcess) {
            Intent intent = new Intent(MainActivity.this, MLService.class);
            stopService(intent);
            cancelNotification(MainActivity.this, 0);
            imgRViewArrayList.clear();
            imgRViewArrayList.addAll(db.getAllImgRViewMeme());
            rcyListAdaptor.notifyDataSetChanged();
            serviceStarted = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // On destroy the service is stopped and all notifications are cancelled whatever the
        // flags, then the list is reloaded from the database.
        Intent intent = new Intent(MainActivity.this, MLService.class);
        stopService(intent);
        cancelNotification(MainActivity.this, 0);
        imgRViewArrayList.clear();
        imgRViewArrayList.addAll(db.getAllImgRViewMeme());
        rcyListAdaptor.notifyDataSetChanged();
        serviceStarted = false;
    }

    /**
     * Counts marked items and adds their sizes in whole KB, each file divided by 1024 separately,
     * then shows MB with a second integer division. Files of 1,500,000 and 800,000 bytes give 1464
     * + 781 = 2245 KB, shown as "2Mb"; files under 1024 bytes add 0.
     */
    public void setBanner() {
        long sizeSelectedFile = 0;
        long noOfFileSelected = 0;
        for (int i = 0; i < imgRViewArrayList.size(); i++) {
            if (imgRViewArrayList.get(i).isMarkedForDel()) {
                try {
                    sizeSelectedFile = (sizeSelectedFile) + (imgRViewArrayList.get(i).getImgPath().length() / 1024);
                    noOfFileSelected++;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (seekBarFlow.getProgress() == 0) {

        } else if (seekBarFlow.getProgress() == 1) {

        } else if (seekBarFlow.getProgress() == 2) {

        }


        progressBarTextProg.setText(noOfFileSelected + "/" + imgRViewArrayList.size());
        progressBarTextProgFile.setText((sizeSelectedFile / 1024) + "Mb");

        // Guards the division; 3 marked out of 12 sets the bar to 25.
        if (imgRViewArrayList.size() != 0)
            progressBar.setProgress((int) (noOfFileSelected * 100 / imgRViewArrayList.size()));
    }

    /**
     * Settings is consumed with no action; the home arrow goes through onBackPressed so that it
     * returns to the home screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        } else if (id == android.R.id.home) {

            //This will finish the activity
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        // Finishes this screen and brings up the home activity, reusing it when it is already on
        // top.
        Intent myIntent = new Intent(this, MainHomeActivity.class);
        myIntent = myIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        finish();
        startActivity(myIntent);

    }

    @Override
    public void onClick(View v) {
        // Starts a new scan and resets doInBack so that the next total broadcast can open the
        // progress dialog again.
        if (v.getId() == R.id.btn_clear) {

            Toast.makeText(MainActivity.this, "Scanning started", Toast.LENGTH_SHORT).show();
            Intent ser = new Intent(MainActivity.this, MLService.class);
            ser.putExtra("SCAN_COUNT", scanCount);
            startService(ser);
            serviceStarted = true;
            doInBack = false;

        } else if (v.getId() == R.id.imageButtonPause) {
            wrapUp();
        } else if (v.getId() == R.id.btn_class) {
            // Any other label means the user has not reached the bottom of the grid, and only a
            // hint is shown.
            if (classBtn.getText().toString().toLowerCase().equals("delete")) {
                AlertDialog.Builder alertDialogBuilder = null;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    alertDialogBuilder = new AlertDialog.Builder(
                            MainActivity.this, android.R.style.Theme_Material_Dialog_Alert);
                } else {
                    alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
                }
                alertDialogBuilder
                        .setTitle("Delete images")
                        .setMessage("Are you sure you want to delete selected images?")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // continue with delete

                                Toast.makeText(getApplicationContext(), "Deleting", Toast.LENGTH_SHORT).show();

                                // Shown and dismissed within the same main-thread call, while the
                                // deletions themselves run synchronously in between.
                                ProgressDialog deleting = ProgressDialog.show(MainActivity.this, "Deleting images", "Please wait...", true);

                                // With marked items at indexes 2 and 3, removing index 2 shifts
                                // the former 3 into 2, and the decrement followed by the loop
                                // increment examines index 2 again, so neither item is skipped.
                                for (int pos = 0; pos < imgRViewArrayList.size(); pos++) {
                                    if (imgRViewArrayList.get(pos).isMarkedForDel()) {
                                        try {
                                            File file = new File(imgRViewArrayList.get(pos).getImgPath().getAbsolutePath());
                                            if (file.exists()) {
                                                if (file.delete()) {
                                                    db.deleteImgRView(imgRViewArrayList.get(pos).getImgPath());
                                                    imgRViewArrayList.remove(pos);
                                                    // the next item has moved into this index
                                                    pos--;
                                                    rcyListAdaptor.notifyDataSetChanged();

                                                    System.out.println("file Deleted :" + file.getAbsolutePath());
                                                } else {
                                                    Toast.makeText(MainActivity.this, "Can't delete image", Toast.LENGTH_LONG).show();
                                                    System.out.println("file not Deleted :" + imgRViewArrayList.get(pos).getImgPath().getAbsolutePath());
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }

                                }
                                rcyListAdaptor.notifyDataSetChanged();
                                deleting.dismiss();

                                Toast.makeText(MainActivity.this, "Images deleted", Toast.LENGTH_LONG).show();
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })

                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            } else {
                Toast.makeText(getApplicationContext(), "Scroll till bottom to delete", Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * Stops the scan, clears all notifications, reloads the stored memes in descending confidence
     * order and hides the in-progress row.
     */
    public void wrapUp() {
        Intent intent = new Intent(MainActivity.this, MLService.class);
        stopService(intent);
        cancelNotification(MainActivity.this, 0);
        imgRViewArrayList.clear();
        imgRViewArrayList.addAll(db.getAllImgRViewMeme());
        try {
            Collections.sort(imgRViewArrayList, new Comparator<ImgRView>() {
                @Override
                public int compare(ImgRView img1, ImgRView img2) {
                    return img1.getClassifiedAsConf().equals(img2.getClassifiedAsConf())
                            ?
                            0
                            :
                            img1.getClassifiedAsConf() < img2.getClassifiedAsConf()
                                    ?
                                    1
                                    :
                                    -1;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        rcyListAdaptor.notifyDataSetChanged();
        serviceStarted = false;
        layoutWhileProcess.setVisibility(View.GONE);
        setBanner();
    }


    /**
     * cancelAll removes every notification this app has posted; notifyId does not narrow what is
     * cancelled.
     */
    public static void cancelNotification(Context context, int notifyId) {
        NotificationManager nMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nMgr.cancelAll();
    }

    /**
     * The boxes behave as nested levels: checking 60 also checks 99 and 80, checking 80 also
     * checks 99, and the threshold follows the lowest level checked. setChecked inside this method
     * re-enters it for the changed box.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (compoundButton.getId() == R.id.checkBoxSort) {
            return;

        } else if (compoundButton.getId() == R.id.checkBoxCk99) {
            // Checking 60 first calls box99.setChecked(true); in that nested call 60 is already
            // checked, so no branch here matches, and the outer call then applies 0.6. With all
            // boxes unchecked the threshold is 1, which marks only items of confidence 1 or more.
            if (b && !box80.isChecked() && !box60.isChecked()) changeCheck(.99f);
            else if (!b && !box80.isChecked() && !box60.isChecked()) changeCheck(1f);
            else if (!b) {
                box80.setChecked(false);
                box60.setChecked(false);
                changeCheck(1f);
            }


        } else if (compoundButton.getId() == R.id.checkBoxCk80) {
            // Unchecking 80 while 60 is checked unchecks 60, and the threshold then comes from
            // 60's own handler, which applies 0.8.
            if (b && !box60.isChecked()) {
                changeCheck(.8f);
                box99.setChecked(true);
            } else if (!b && !box60.isChecked()) changeCheck(.99f);
            else if (!b) box60.setChecked(false);


        } else if (compoundButton.getId() == R.id.checkBoxCk60) {
            if (b) {
                box99.setChecked(true);
                box80.setChecked(true);
                changeCheck(.6f);
            } else changeCheck(.8f);

        }
        // changeCheck already refreshes the counters; this call also covers the sort box and the
        // paths that change no threshold.
        setBanner();
    }

    /**
     * Marks every item whose confidence is at or above the threshold and unmarks the rest,
     * overriding any manual taps. With threshold 0.8, confidences 0.95, 0.8 and 0.79 end up
     * marked, marked and unmarked.
     */
    public void changeCheck(float threshold) {
        for (int i = 0; i < imgRViewArrayList.size(); i++) {
            ImgRView t = imgRViewArrayList.get(i);
            if (t.getClassifiedAsConf() >= threshold)
            {
                t.setMarkedForDel(true);

            } else {
                t.setMarkedForDel(false);
            }
            imgRViewArrayList.set(i, t);
        }
        rcyListAdaptor.notifyDataSetChanged();
        setBanner();
    }


    /**
     * Returns one float per pixel in row-major order, length width times height, taken from the
     * low byte (blue channel) only and inverted onto 0..1: a value of 255 becomes 0.0, 0 becomes
     * 1.0 and 128 about 0.498. A null bitmap returns null.
     */
    public static float[] getPixelData(Bitmap input) {

        if (input == null) {
            return null;
        }


        float[] result = new float[input.getWidth() * input.getHeight()];
        int[] pixels = new int[input.getWidth() * input.getHeight()];


        input.getPixels(pixels, 0, input.getWidth(), 0, 0, input.getWidth(), input.getHeight());


        for (int i = 0; i < pixels.length; i++) {

            int pixel = pixels[i];

            int b = pixel & 0xff;

            float greyscale = (float) ((255 - b) / 255.0);

            result[i] = greyscale;


        }
        return result;
    }


    /**
     * Draws the input through a zero-saturation colour matrix into a new ARGB_8888 bitmap of the
     * same size; the input bitmap itself is left unchanged.
     */
    public static Bitmap toGrayscale(Bitmap input) {

        int width, height;

        height = input.getHeight();

        width = input.getWidth();


        Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(bmpGrayscale);

        Paint paint = new Paint();

        ColorMatrix cm = new ColorMatrix();

        cm.setSaturation(0);

        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);

        paint.setColorFilter(f);

        c.drawBitmap(input, 0, 0, paint);

        return bmpGrayscale;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Masking drops the pointer-index bits, so secondary-pointer events are reduced to their
        // base action, and only down, move and up are consumed.
        final int action = event.getAction() & MotionEvent.ACTION_MASK;

        switch (action) {

            case MotionEvent.ACTION_DOWN:

                processTouchDown(event);

                return true;


            case MotionEvent.ACTION_MOVE:

                processTouchMove(event);

                return true;


            case MotionEvent.ACTION_UP:

                processTouchUp();

                return true;

        }
        return false;
    }

    private void processTouchUp() {

        // Ends the current stroke in drawModel; down and move pass nothing to it.
        drawModel.endLine();

    }

    private void processTouchDown(MotionEvent event) {

    }

    private void processTouchMove(MotionEvent event) {


    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {

    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // Earning the reward starts a scan with the same extras and flag resets as the scan
        // button.
        Toast.makeText(MainActivity.this, "Scanning started", Toast.LENGTH_SHORT).show();
        Intent ser = new Intent(MainActivity.this, MLService.class);
        ser.putExtra("SCAN_COUNT", scanCount);
        startService(ser);
        serviceStarted = true;
        doInBack = false;
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }


}
