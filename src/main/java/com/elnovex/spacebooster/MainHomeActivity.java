/*
 * Shows a home screen built from the image records in DatabaseHandler. It has three pie charts, a
 * strip of up to eight high-confidence meme images that can be marked and deleted, and a
 * navigation drawer that starts scans in MainActivity. onCreate first requests storage permission,
 * then configures each chart, and each configChart call reads the database at once. It then loads
 * ads, and rateApp bumps a launch counter in the "MyPref" preferences that gates the interstitial
 * load, a share prompt and a rating prompt. Each path that starts a scan finishes this activity
 * and opens MainActivity with the string extra START_ML_SERVICE. Every delete removes the image
 * file first and touches its database row only after that succeeds.
 */
package com.elnovex.spacebooster;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointF;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.picasso.Picasso;

import easyfilepickerdialog.kingfisher.com.library.model.DialogConfig;
import easyfilepickerdialog.kingfisher.com.library.model.SupportFile;
import easyfilepickerdialog.kingfisher.com.library.view.FilePickerDialogFragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Acts as its own drawer listener and chart-selection listener, so taps on all three pie charts
 * arrive in the same onValueSelected.
 */
public class MainHomeActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, OnChartValueSelectedListener {

    private SeekBar mSeekBarX;
    Button bQuickScan;
    /**
     * Shared by the chart builders, both delete paths, the tap handler and the drawer actions; it
     * must exist before the configChart calls because those read from it immediately.
     */
    DatabaseHandler db;
    /**
     * Set in rateApp and used again by the rating dialog's positive button to store the rated
     * flag; the dialog is only shown from rateApp, so it is always set by then.
     */
    SharedPreferences.Editor editor;
    /**
     * Preference key of the launch counter in "MyPref"; rateApp increments it once per onCreate,
     * and the interstitial, share and rating checks read it.
     */
    static String shared_app_times = "app_times";
    /**
     * Preference key of a flag stored only when the user accepts the rating prompt; once it is
     * true, rateApp skips the prompt on every later launch.
     */
    static String shared_app_rated = "app_rated";
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;

    /**
     * Opened here and reopened in rateApp on the same "MyPref" file, so both references read the
     * same stored values.
     */
    SharedPreferences sharedPreference;
    /**
     * mChart shows record counts (setData), mChart2 shows sizes in MB (setData2) and mChart3 shows
     * confidence buckets (setData3).
     */
    private PieChart mChart;
    private PieChart mChart2;
    private PieChart mChart3;
    private FirebaseAnalytics mFirebaseAnalytics;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_main_hom);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        setSupportActionBar(toolbar);
        // Must be loaded before the ad and prompt checks below, which read the launch counter from
        // it.
        sharedPreference = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        // Only starts the permission request; the answer arrives later in
        // onRequestPermissionsResult, and setup here goes on whether or not the permission is
        // held.
        isStoragePermissionGranted();



        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);


        // Quick scan reopens MainActivity with START_ML_SERVICE set to the string "true".
        bQuickScan = findViewById(R.id.buttonQuick);
        bQuickScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainHomeActivity.this.getApplicationContext(), MainActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

                intent.putExtra("START_ML_SERVICE", "true");
                finish();
                // An existing MainActivity is finished only when MLService is not running, so an
                // active scan keeps its activity; with SINGLE_TOP an instance already at the top
                // of the task receives the intent instead of a new one being created.
                if(!isMyServiceRunning(MLService.class)) {
                    if (MainActivity.instance != null) {
                        MainActivity.instance.finish();
                    }

                }
                startActivity(intent);
            }
        });
        // Created before the charts because each configChart call below fills its chart from the
        // database right away.
        db = new DatabaseHandler(this);
        mChart = findViewById(R.id.pieChart1);
        configChart1(mChart);

        mChart2 = findViewById(R.id.pieChart2);
        configChart2(mChart2);


        // configChart3 also builds or hides the recent-image strip, so the strip's state depends
        // on this call.
        mChart3 = findViewById(R.id.pieChart3);
        configChart3(mChart3);


        // Subscribes this install to the messaging topic "meme_note" so pushed messages for that
        // topic reach it.
        FirebaseMessaging.getInstance().subscribeToTopic("meme_note");


        // Initializes the Mobile Ads SDK with the app id from resources before any ad request is
        // made.
        MobileAds.initialize(this, getString(R.string.ADMOB_APP_ID_APP));

        mAdView =  findViewById(R.id.adViewBanner);
        // One request object serves both the banner and the interstitial below.
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // The counter is read before rateApp increments it further down, so it counts earlier
        // launches. The interstitial loads when that count is even and nonzero: a stored 4 loads
        // it, while 3 and 0 do not.
        if( (sharedPreference.getInt(shared_app_times, 0) % 2) == 0&&(sharedPreference.getInt(shared_app_times, 0) !=0)) {
            mInterstitialAd.loadAd(adRequest);

        }

        // The share prompt shows when the stored count is a nonzero multiple of 10, for example 10
        // or 20. Those counts are also even, so the interstitial loads on the same launches.
        if((sharedPreference.getInt(shared_app_times, 0) % 10) == 0 &&(sharedPreference.getInt(shared_app_times, 0) !=0)){

            AlertDialog.Builder alertDialogBuilder;


            // Lollipop and later get the device-default alert theme; older releases fall back to
            // the builder's default theme.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                alertDialogBuilder = new AlertDialog.Builder(MainHomeActivity.this, android.R.style.Theme_DeviceDefault_Dialog_Alert);
            } else {
                alertDialogBuilder = new AlertDialog.Builder(MainHomeActivity.this);
            }

            alertDialogBuilder.setTitle("Share App link")
                    .setMessage("Please share app link with family and friends!")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // Only the app name comes from resources; the rest of the message text
                            // is fixed.
                            String shareBody = "Checkout " + getResources().getString(R.string.app_name)
                                    + " it uses Artificial Intelligence to detect memes and useless pics on your phone & help you erase them, clearup the storage. Download Free: Play Store -->> https://play.google.com/store/apps/details?id=com.elnovex.spacebooster&&referrer=inapperzoo";
                            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                            sharingIntent.setType("text/plain");
                            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                            // If no app handles a plain-text ACTION_SEND the exception is
                            // swallowed, and the toast below still appears.
                            try {
                                MainHomeActivity.this.startActivity(sharingIntent);
                            } catch (ActivityNotFoundException e) {

                            }
                            Toast.makeText(getApplicationContext(), "Please share this app with family and friends!", Toast.LENGTH_LONG).show();
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        // Declining does nothing, so the prompt returns at the next stored
                        // multiple of 10.
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setIcon(R.mipmap.ic_launcher).show();
        }

        // All five interstitial callbacks are empty, so load failures, opens and closes cause no
        // action here.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });

        // The banner gets the same empty callbacks; a failed banner load leaves the view as it is.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });
        // Must run after the checks above because it increments the counter; postAnalytics then
        // reports the already-incremented value.
        rateApp();
        postAnalytics();




    }

    /**
     * Logs one "Meme_ana" event per onCreate that carries the launch counter as a string
     * parameter, for example "7" on the seventh launch.
     */
    private void postAnalytics(){
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Bundle params = new Bundle();
        params.putString("shared_app_times", sharedPreference.getInt(shared_app_times, 0)+"");

        mFirebaseAnalytics.logEvent("Meme_ana", params);

    }

    /**
     * super.onBackPressed is not called, so the back key does not close this activity.
     */
    @Override
    public void onBackPressed() {
        // Consumed back press
    }

    /**
     * Increments the launch counter and commits it synchronously so the rating check reads the new
     * value. It then offers the rating prompt when the app is not yet rated and the new count is a
     * multiple of 5, for example counts 5, 10 and 15. After the increment the counter is at least
     * 1, so a zero count never triggers it.
     */
    public void rateApp(){

        // Update app launch counter
        sharedPreference = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor= sharedPreference.edit();
        // The read and the write go through the same preferences file; commit returns only after
        // the value is stored.
        editor.putInt(shared_app_times, sharedPreference.getInt(shared_app_times, 0) + 1);
        editor.commit();


        if(!sharedPreference.getBoolean(shared_app_rated, false)) {
            if((sharedPreference.getInt(shared_app_times, 0) % 5) == 0) {

                AlertDialog.Builder alertDialogBuilder;


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    alertDialogBuilder = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Dialog_Alert);
                } else {
                    alertDialogBuilder = new AlertDialog.Builder(this);

                }

            alertDialogBuilder.setTitle("Rate this App")
                        .setMessage("If you like the app, please rate the app 5 Stars!")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {


                                // Tries the market scheme first. If no activity handles it, the
                                // catch block opens the same listing as a web URL instead.
                                Uri uri = Uri.parse("market://details?id=com.elnovex.memecleaner");
                                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
// To count with Play market backstack, After pressing back button,
// to taken back to our application, we need to add following flags to intent.
                                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                try {
                                    startActivity(goToMarket);
                                } catch (ActivityNotFoundException e) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.elnovex.memecleaner")));
                                }

                                Toast.makeText(MainHomeActivity.this,"Leave a comment and share", Toast.LENGTH_LONG).show();
                                // The rated flag is stored only when the user accepts, after the
                                // store is started. Declining leaves it false, so the prompt
                                // repeats at the next multiple of 5.
                                editor.putBoolean(shared_app_rated, true);
                                editor.commit();
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .setIcon(R.mipmap.ic_launcher).show();
            }


        }



    }

    /**
     * Applies the donut style shared by all three charts: a 30% hole, a 35% translucent ring,
     * touch rotation and tap highlighting. It fills the chart through setData with three slices
     * and returns the same chart it was given; configChart2 and configChart3 repeat this style and
     * differ only in the data method they call.
     */
    public PieChart configChart1(PieChart mChart) {
        // With percent values on, each slice is drawn as its share of the total, and the
        // PercentFormatter in setData adds the percent sign.
        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);
        mChart.setExtraOffsets(5, 10, 5, 5);

        // A coefficient near 1 lets a flung chart keep spinning for a long time; 0 would stop
        // rotation as soon as the finger lifts.
        mChart.setDragDecelerationFrictionCoef(0.95f);



        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(Color.WHITE);

        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(110);

        mChart.setHoleRadius(30f);
        mChart.setTransparentCircleRadius(35f);

        mChart.setDrawCenterText(true);

        mChart.setRotationAngle(0);
        // enable rotation of the chart by touch
        mChart.setRotationEnabled(true);
        // Tapping a slice highlights it and reports it to onValueSelected in this activity.
        mChart.setHighlightPerTapEnabled(true);

        // add a selection listener
        mChart.setOnChartValueSelectedListener(this);




        // Three slices, matching the three counts setData reads. setData indexes a three-element
        // array, so a larger value would throw ArrayIndexOutOfBoundsException.
        int SEEK_DEFAULT_PIECE = 3;
        float SEEK_DEFAULT_RANGE = 100f;
        setData(SEEK_DEFAULT_PIECE, SEEK_DEFAULT_RANGE, mChart);

        // Slices grow along Y over 1400 ms with an ease-in-out curve.
        mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);


        return mChart;
    }



    /**
     * Same style as configChart1, with four slices filled by setData3. That call also decides
     * whether the recent-image strip is built or hidden, so configuring this chart changes the
     * rest of the screen too.
     */
    public PieChart configChart3(PieChart mChart) {
        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);
        mChart.setExtraOffsets(5, 10, 5, 5);

        mChart.setDragDecelerationFrictionCoef(0.95f);



        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(Color.WHITE);

        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(110);

        mChart.setHoleRadius(30f);
        mChart.setTransparentCircleRadius(35f);

        mChart.setDrawCenterText(true);

        mChart.setRotationAngle(0);
        // enable rotation of the chart by touch
        mChart.setRotationEnabled(true);
        mChart.setHighlightPerTapEnabled(true);

        // add a selection listener
        mChart.setOnChartValueSelectedListener(this);




        // Passed on to setData3, which always adds exactly four entries, one per confidence
        // bucket.
        int SEEK_DEFAULT_PIECE = 4;
        float SEEK_DEFAULT_RANGE = 100f;
        setData3(SEEK_DEFAULT_PIECE, SEEK_DEFAULT_RANGE, mChart);

        mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);


        return mChart;
    }

    /**
     * Same style as configChart1, with the size chart from setData2, which adds two slices.
     */
    public PieChart configChart2(PieChart mChart2) {
        mChart2.setUsePercentValues(true);
        mChart2.getDescription().setEnabled(false);
        mChart2.setExtraOffsets(5, 10, 5, 5);

        mChart2.setDragDecelerationFrictionCoef(0.95f);



        mChart2.setDrawHoleEnabled(true);
        mChart2.setHoleColor(Color.WHITE);

        mChart2.setTransparentCircleColor(Color.WHITE);
        mChart2.setTransparentCircleAlpha(110);

        mChart2.setHoleRadius(30f);
        mChart2.setTransparentCircleRadius(35f);

        mChart2.setDrawCenterText(true);

        mChart2.setRotationAngle(0);
        // enable rotation of the chart by touch
        mChart2.setRotationEnabled(true);
        mChart2.setHighlightPerTapEnabled(true);

        // add a selection listener
        mChart2.setOnChartValueSelectedListener(this);




        int SEEK_DEFAULT_PIECE = 3;
        float SEEK_DEFAULT_RANGE = 100f;
        setData2(SEEK_DEFAULT_PIECE, SEEK_DEFAULT_RANGE, mChart2);


        mChart2.animateY(1400, Easing.EasingOption.EaseInOutQuad);


        return mChart2;
    }

    /**
     * e.getY() is the raw slice value, an image count or a size in MB depending on the chart, not
     * the percentage drawn on the slice. For example, tapping a 12-image slice shows "Value:
     * 12.0". A null entry shows nothing.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {
        if (e == null)
            return;
        Toast.makeText(getApplicationContext(), "Value: "+e.getY(), Toast.LENGTH_LONG).show();

    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Labels for setData, in the same order as its three counts.
     */
    protected String[] mLabels = new String[] {
            "Memes", "Personal pics", "Unscanned"
    };
    /**
     * Prefixes for setData2's two size slices; the MB figure is appended to each.
     */
    protected String[] mLabels2 = new String[] {
            "Memes", "Personal"
    };

    /**
     * Labels for setData3, from the highest to the lowest bucket: Certainly is 1.0 and above,
     * Highly likely is [0.99, 1.0), Probably is [0.80, 0.99) and Maybe is [0.60, 0.80).
     */
    protected String[] mLabels3 = new String[] {
            "Certainly", "Highly likely", "Probably","Maybe"
    };



    /**
     * Builds the count chart from three database counts with fixed colors and percent labels.
     * count picks how many of those counts become slices, so it must be at most 3. For example,
     * counts 30, 60 and 10 give slices labelled 30%, 60% and 10%.
     */
    private void setData(int count, float range, PieChart mChart) {

        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
        // Order must match mLabels: meme, not-meme, then the third count labelled "Unscanned".
        float[] entry_float = {db.getImgRViewMemeCount(), db.getImgRViewNotMemeCount(), db.getImgRViewAddCount()};

        for (int i = 0; i < count ; i++) {


            float val = entry_float[i];

            // Each entry gets an icon, but setDrawIcons(false) below keeps the icons hidden.
            entries.add(new PieEntry(val, mLabels[i % mLabels.length], getResources().getDrawable(R.drawable.ic_check_box)));
            System.out.println("Number of Records ------  "+val);
        }

        PieDataSet dataSet = new PieDataSet(entries, "    Picture analysis");

        dataSet.setDrawIcons(false);

        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);

        ArrayList<Integer> colors = new ArrayList<Integer>();

        // Three explicit colors, one per slice; holo blue is appended as a fourth, and the data
        // set would only reach it with more than three slices.
        int[] colorsSet={Color.parseColor("#2979FF"),Color.parseColor("#8BC34A"),Color.parseColor("#F06292")};
        for (int c : colorsSet)
            colors.add(c);

        colors.add(ColorTemplate.getHoloBlue());

        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        // Turns each slice value into a label such as "30.0 %", because percent values are enabled
        // on the chart.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        mChart.setData(data);

        // undo all highlights
        mChart.setCenterTextSize(15f);
        mChart.highlightValues(null);

        // Forces a redraw so the new data appears.
        mChart.invalidate();
    }

    /**
     * Splits meme records into confidence buckets for the four-slice chart. When at least 8
     * records reach 0.99 confidence, it also builds the eight-image strip with its delete,
     * gallery, tap and long-press handlers; otherwise it hides the strip layout. Records below
     * 0.60 are dropped and counted in no slice.
     */
    private void setData3(int count, float range, PieChart mChart) {

        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();

        // Whatever the names say, imgRecentMeme100 ends up holding [0.99, 1.0), imgRecentMeme99
        // holds [0.80, 0.99) and imgRecentMeme80 holds [0.60, 0.80), as the loops below fill them.
        ArrayList<ImgRView> imgRecentMeme99 = new ArrayList<ImgRView>();
        ArrayList<ImgRView> imgRecentMeme100 = new ArrayList<ImgRView>();
        ArrayList<ImgRView> imgRecentMeme80 = new ArrayList<ImgRView>();

        ArrayList<ImgRView> imgRViewMeme = db.getAllImgRViewMeme();
        ArrayList<ImgRView> imgRViewNotMeme = db.getAllImgRViewNotMeme();

        // Sorts not-meme records by confidence, highest first: the comparator returns 1 when img1
        // is lower, which moves it after img2. Equal boxed values compare as 0 through equals.
        Collections.sort(imgRViewNotMeme, new Comparator<ImgRView>() {
            @Override
            public int compare(ImgRView img1, ImgRView img2) {
                if (img1.getClassifiedAsConf().equals(img2.getClassifiedAsConf())) {
                    return 0;
                } else if (img1.getClassifiedAsConf() < img2.getClassifiedAsConf()) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
        // Drops meme records below 0.60. A removal shifts the next element into slot i, and i--
        // makes the loop check that slot again; without it, the element after each removed one
        // would be skipped.
        for(int i = 0;i<imgRViewMeme.size();i++){
            if( imgRViewMeme.get(i).getClassifiedAsConf() < 0.60f){
                imgRViewMeme.remove(i);
                i--;
            }
        }

        // colect less than 80% conf
        for(int i = 0;i<imgRViewMeme.size();i++){
            // The first pass already dropped values below 0.60, so this pass catches [0.60, 0.80);
            // each later pass likewise sees only what earlier passes left. Trace: [0.5, 0.7, 0.95,
            // 0.995, 1.0] drops 0.5, moves 0.7 here, 0.95 to the next list and 0.995 to the last,
            // and leaves 1.0 in imgRViewMeme.
            if( imgRViewMeme.get(i).getClassifiedAsConf() < 0.80f){
                // remove(i) returns the removed element, so it moves into the bucket in one step.
                imgRecentMeme80.add(imgRViewMeme.remove(i));
                i--;
            }
        }

        // colect less than 99% conf
        for(int i = 0;i<imgRViewMeme.size();i++){
            if( imgRViewMeme.get(i).getClassifiedAsConf() < 0.99f){
                imgRecentMeme99.add(imgRViewMeme.remove(i));
                i--;
            }
        }

        // colect less than 100% conf
        for(int i = 0;i<imgRViewMeme.size();i++){
            // After this last pass only records at 1.0 or above remain in imgRViewMeme; they make
            // up the Certainly slice.
            if( imgRViewMeme.get(i).getClassifiedAsConf() < 1.0f){
                imgRecentMeme100.add(imgRViewMeme.remove(i));
                i--;
            }
        }

        // Looked up before the branch because the else path below hides it.
        relativeLayoutRecent = findViewById(R.id.layoutRecentMeme);
        // The strip needs eight candidates from the top two buckets; for example, 5 records at 1.0
        // plus 2 in [0.99, 1.0) make 7, and the strip is hidden.
        if((imgRViewMeme.size()+imgRecentMeme100.size())>=8){
            // imgRecent is what the grid shows; it is final so the click handlers below can read
            // and change it.
            final ArrayList<ImgRView> imgRecent = new ArrayList<ImgRView>();

            // imgRecentPool holds the candidates not yet shown; the bulk delete refills the strip
            // from its front.
            final ArrayList<ImgRView> imgRecentPool = new ArrayList<ImgRView>();
            // The same descending comparator, so the pool starts with the highest-confidence
            // records.
            Collections.sort(imgRViewMeme, new Comparator<ImgRView>() {
                @Override
                public int compare(ImgRView img1, ImgRView img2) {
                    if (img1.getClassifiedAsConf().equals(img2.getClassifiedAsConf())) {
                        return 0;
                    } else if (img1.getClassifiedAsConf() < img2.getClassifiedAsConf()) {
                        return 1;
                    } else {
                        return -1;
                    }
                }
            });
            // After the bucket passes every record left here is at 1.0 or above, so this copies
            // all of them into the pool in sorted order.
            for(int i = 0;i<imgRViewMeme.size();i++) {
                if(!(imgRViewMeme.get(i).getClassifiedAsConf() < 1.0f)) {
                    imgRecentPool.add(imgRViewMeme.get(i));

                }
            }

            // The [0.99, 1.0) bucket follows in database order, unsorted, after the top records.
            for(int i =0;i<imgRecentMeme100.size();i++) {
                imgRecentPool.add(imgRecentMeme100.get(i));
            }

            if(imgRViewNotMeme.size()==-8){

                for (int i = 0; i < imgRViewNotMeme.size() ; i++) {
                    if (imgRViewNotMeme.get(i).getClassifiedAsConf()>=.90f) {
                        imgRViewNotMeme.get(i).setClassifiedAsConf(1.0f - imgRViewNotMeme.get(i).getClassifiedAsConf());
                            imgRecentPool.add(imgRViewNotMeme.get(i));
                            System.out.println(">>>>>>>>Not>>>>>>>>>>::" + imgRViewNotMeme.get(i).getDateTime() + "  :: " + imgRViewNotMeme.get(i).getClassifiedAsConf() + "  :: " + (imgRViewNotMeme.get(i).getClassifiedAsConf() < 1));
                            if (imgRecent.size() >= 12)
                                break;

                    }

                }
            }

            // Every pool entry starts marked for deletion, so the bulk delete removes the whole
            // strip unless the user taps items to unmark them.
            for (int i = 0; i <imgRecentPool.size() ; i++) {
                imgRecentPool.get(i).setMarkedForDel(true);
            }

            // Moves up to eight entries from the front of the pool into the strip; the pool holds
            // at least eight here, so the strip starts full.
            for (int i = 0; i < 8 && !imgRecentPool.isEmpty(); i++) {
                    imgRecent.add(imgRecentPool.remove(0));

            }

            q8DelButton = findViewById(R.id.buttonQuick8Del);
            q8GalButton = findViewById(R.id.buttonQuickGal);
            recyclerView = findViewById(R.id.recycler_view);
            // Four columns, so eight images fill two rows.
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 4);
            recyclerView.setLayoutManager(mLayoutManager);
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
            recyclerView.addItemDecoration(dividerItemDecoration);

            // Fixed size lets the grid skip relayout when its items change.
            recyclerView.setHasFixedSize(true);

            // Caches up to 20 item views, more than the eight items shown, so all of them can stay
            // cached.
            recyclerView.setItemViewCacheSize(20);
            recyclerView.setDrawingCacheEnabled(true);
            recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

            recyclerView.setItemAnimator(new DefaultItemAnimator());

            // The adapter is given imgRecent; every handler below changes that list and then calls
            // notifyDataSetChanged to refresh the grid.
            rcyListAdaptor = new RcyListAdaptorRecent(getApplicationContext(), imgRecent);
            recyclerView.setAdapter(rcyListAdaptor);
            rcyListAdaptor.notifyDataSetChanged();

            // Opens the gallery in MainActivity without starting a scan, and finishes this screen.
            q8GalButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainHomeActivity.this.getApplicationContext(), MainActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    finish();
                    startActivity(intent);



                }
            });

            // After confirmation, deletes every marked image in the strip and then refills the
            // strip from the pool.
            q8DelButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AlertDialog.Builder alertDialogBuilder;


                    // show alert on delete
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                        alertDialogBuilder = new AlertDialog.Builder(
                                MainHomeActivity.this, android.R.style.Theme_Material_Dialog_Alert);
                    }else{
                        alertDialogBuilder = new AlertDialog.Builder(
                                MainHomeActivity.this);

                    }
                    alertDialogBuilder.setTitle("Delete images")
                            .setMessage("Are you sure you want to delete selected images?")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    Toast.makeText(MainHomeActivity.this.getApplicationContext(), "Deleting", Toast.LENGTH_SHORT).show();

                                    // Indeterminate progress dialog that is shown and dismissed
                                    // within this same handler.
                                    ProgressDialog dialogProgress = ProgressDialog.show(MainHomeActivity.this, "Deleting images",
                                            "Please wait...", true);

                                    // For each marked item the file is deleted first, and the
                                    // database row only after File.delete succeeds. A missing file
                                    // is skipped without a message and its row is kept. Exceptions
                                    // are printed, and the loop moves on to the next item.
                                    for (int i = 0; i < imgRecent.size(); i++) {
                                        if (imgRecent.get(i).isMarkedForDel()) {
                                            try {
                                                File fileSd = new File(imgRecent.get(i).getImgPath().getAbsolutePath());
                                                if (fileSd.exists()) {
                                                    if (fileSd.delete()) {
                                                        db.deleteImgRView(imgRecent.get(i).getImgPath());

                                                        System.out.println("file Deleted :" + imgRecent.get(i).getImgPath().getAbsolutePath());
                                                    } else {
                                                        Toast.makeText(MainHomeActivity.this, "Can't delete image", Toast.LENGTH_LONG).show();
                                                        System.out.println("file not Deleted :" + imgRecent.get(i).getImgPath().getAbsolutePath());
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    }
                                    // After the deletions the strip is rebuilt once from the
                                    // remaining pool, not edited in place.
                                    imgRecent.clear();
                                    // Unmarked items are dropped along with the deleted ones and
                                    // never return to the pool. Trace: a 20-entry pool shows 8 and
                                    // keeps 12; one delete shows 8 and keeps 4; the next delete
                                    // shows those 4; after that the strip is empty.
                                    for (int j1 = 0; j1 < 8 && !imgRecentPool.isEmpty(); j1++) {
                                        imgRecent.add(imgRecentPool.remove(0));

                                    }
                                    rcyListAdaptor.notifyDataSetChanged();
                                    dialogProgress.dismiss();
                                    Toast.makeText(MainHomeActivity.this, "Images deleted", Toast.LENGTH_LONG).show();
                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert).show();

                }
            });





            // A second RcyListAdaptorRecent, built with the RecyclerView and a listener, is
            // registered as the item touch listener; it is separate from the adapter set above.
            recyclerView.addOnItemTouchListener(new RcyListAdaptorRecent(getApplicationContext(),
                    recyclerView, new RcyListAdaptorRecent.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Toggle the delete mark and store the new classification


                    try {
                        // A tap toggles the delete mark and stores the matching class name at once
                        // through updateImgRView: unmarked becomes "notmeme" and marked becomes
                        // "meme". An out-of-range position throws inside the try and is only
                        // printed.
                        ImgRView imgRViewTemp = imgRecent.get(position);
                        imgRViewTemp.setMarkedForDel(!imgRViewTemp.isMarkedForDel());
                        imgRecent.set(position, imgRViewTemp);
                        if (!imgRViewTemp.isMarkedForDel()) {

                            imgRViewTemp.setClassifiedAsName("notmeme");
                            db.updateImgRView(imgRViewTemp);


                        } else {
                            imgRViewTemp.setClassifiedAsName("meme");
                            db.updateImgRView(imgRViewTemp);
                        }
                        rcyListAdaptor.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void onLongItemClick(View view, int position) {

                    rcyListAdaptor.notifyDataSetChanged();

                    // A long press opens a preview dialog with the image, its confidence, its
                    // path, and share, close and delete buttons.
                    final Dialog viewImageDialog = new Dialog(MainHomeActivity.this);
                    viewImageDialog.setContentView(R.layout.view_large_image);
                    viewImageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    Vibrator vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
                    // A 10 ms haptic tick; the dialog buttons reuse the same vibrator.
                    vibrator.vibrate(10);
                    final ImgRView imager = imgRecent.get(position);

                    TextView myTextConf = viewImageDialog.findViewById(R.id.textViewConf);
                    TextView myTextPath = viewImageDialog.findViewById(R.id.textView2);

                    // Confidence is shown as a truncated whole percent, for example 0.987 becomes
                    // 98%.
                    myTextConf.setText(((int)(imager.getClassifiedAsConf()*100f))+"%");
                    myTextPath.setText(""+imager.getImgPath());
                    final ImageView imageViewLarge = viewImageDialog.findViewById(R.id.imageViewLarge);
                    Uri myUri = Uri.fromFile(new File(imager.getImgPath().getAbsolutePath()));
                    // Picasso loads the file into the preview asynchronously, so the dialog can
                    // show before the image appears.
                    Picasso.with(MainHomeActivity.this)
                            .load(myUri)
                            .into(imageViewLarge);

                    // The previewed image is re-encoded as JPEG at quality 80 into a single shared
                    // temp file at the root of external storage. Each long press overwrites it,
                    // and the share button always sends whatever this wrote last. A file that
                    // does not decode leaves it empty.
                    Bitmap bm= BitmapFactory.decodeFile(imager.getImgPath().getAbsolutePath());
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    if (bm != null) bm.compress(Bitmap.CompressFormat.JPEG, 80, bytes);
                    // temporary copy used for sharing
                    File f = new File(Environment.getExternalStorageDirectory()
                            + File.separator + "temporary_file.jpg");
                    try {
                        // createNewFile does nothing if the file already exists; the
                        // FileOutputStream then truncates and rewrites it. An IOException here is
                        // only printed.
                        f.createNewFile();
                        //write the bytes in file
                        FileOutputStream fo = new FileOutputStream(f);
                        fo.write(bytes.toByteArray());
                        fo.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    ImageButton imageButtonClose = viewImageDialog.findViewById(R.id.imageButtonic_menu_close_clear_cancel);
                    imageButtonClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            viewImageDialog.dismiss();
                        }
                    });
                    ImageButton imageButtonShare = viewImageDialog.findViewById(R.id.imageButtonic_menu_share);
                    imageButtonShare.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // From Android N a file URI may not leave the app, so the temp file is
                            // shared as a content URI from the FileProvider whose authority is the
                            // package name plus ".fileprovider", with a read grant.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                try {
                                    Intent share = new Intent(Intent.ACTION_SEND);
                                    share.setType("image/jpeg");
                                    share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(MainHomeActivity.this, getPackageName() + ".fileprovider", f));
                                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    startActivity(Intent.createChooser(share, "Share Image"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(MainHomeActivity.this, "Error while sharing", Toast.LENGTH_SHORT).show();

                                }

                            }
                            else
                            {
                                try{
                                    Intent share = new Intent(Intent.ACTION_SEND);
                                    share.setType("image/jpeg");
                                    // Below N a file URI with a fixed path is sent instead of one
                                    // built from f.
                                    share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///sdcard/temporary_file.jpg"));
                                    startActivity(Intent.createChooser(share, "Share Image"));
                                } catch(Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(MainHomeActivity.this, "Error while sharing", Toast.LENGTH_SHORT).show();

                                }

                            }
                            vibrator.vibrate(10);
                        }
                    });

                    // Deletes only the previewed image, after a second confirmation.
                    ImageButton imageButtonDelete = viewImageDialog.findViewById(R.id.imageButtonic_menu_delete);
                    imageButtonDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            viewImageDialog.dismiss();
                            vibrator.vibrate(10);
                            AlertDialog.Builder alertDialogBuilder;


                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                                alertDialogBuilder = new AlertDialog.Builder(
                                        MainHomeActivity.this, android.R.style.Theme_Material_Dialog_Alert);
                            }else{
                                alertDialogBuilder = new AlertDialog.Builder(
                                        MainHomeActivity.this);

                            }
                            alertDialogBuilder.setTitle("Delete images")
                                    .setMessage("Are you sure you want to delete selected images?")
                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Deletes the file first, and the database row only if
                                            // that succeeds; a missing file does nothing, not even
                                            // a toast.
                                            File fileSd = new File(imager.getImgPath().getAbsolutePath());
                                            if (fileSd.exists()) {
                                                if (fileSd.delete()) {
                                                    db.deleteImgRView(imager.getImgPath());
                                                    vibrator.vibrate(10);
                                                    Toast.makeText(MainHomeActivity.this, "Image deleted", Toast.LENGTH_LONG).show();

                                                    // Removes the item at the long-pressed position
                                                    // without refilling from the pool, so the strip
                                                    // shrinks by one.
                                                    imgRecent.remove(position);
                                                    rcyListAdaptor.notifyDataSetChanged();
                                                    System.out.println("file Deleted :" + imager.getImgPath().getAbsolutePath());
                                                } else {
                                                    Toast.makeText(MainHomeActivity.this, "Can't delete image", Toast.LENGTH_LONG).show();
                                                    System.out.println("file not Deleted :" + imager.getImgPath().getAbsolutePath());
                                                }
                                            }
                                        }
                                    })
                                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // do nothing
                                        }
                                    })
                                    .setIcon(android.R.drawable.ic_dialog_alert).show();
                        }
                    });

                    viewImageDialog.show();


                }
            }));
        }
        else{
            // With fewer than eight top-confidence candidates the strip layout is hidden, and no
            // grid, buttons or handlers are set up.
            relativeLayoutRecent.setVisibility(View.GONE);
        }






        // Four slices in label order: records at 1.0 or above, then the [0.99, 1.0), [0.80, 0.99)
        // and [0.60, 0.80) buckets. The modulo never wraps for indexes 0 to 3.
        entries.add(new PieEntry(imgRViewMeme.size(), mLabels3[0 % mLabels3.length], getResources().getDrawable(R.drawable.ic_check_box)));
        entries.add(new PieEntry(imgRecentMeme100.size(), mLabels3[1 % mLabels3.length], getResources().getDrawable(R.drawable.ic_check_box)));
        entries.add(new PieEntry(imgRecentMeme99.size(), mLabels3[2 % mLabels3.length], getResources().getDrawable(R.drawable.ic_check_box)));
        entries.add(new PieEntry(imgRecentMeme80.size(), mLabels3[3 % mLabels3.length], getResources().getDrawable(R.drawable.ic_check_box)));

        PieDataSet dataSet = new PieDataSet(entries, "    Confidence level");

        dataSet.setDrawIcons(false);

        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);

        ArrayList<Integer> colors = new ArrayList<Integer>();

        // Four explicit colors, one per slice, with holo blue appended as a spare.
        int[] colorsSet={Color.parseColor("#F50057"),Color.parseColor("#00B0FF"),Color.parseColor("#388E3C"),Color.parseColor("#FFC400")};
        for (int c : colorsSet)
            colors.add(c);

        colors.add(ColorTemplate.getHoloBlue());

        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        mChart.setData(data);

        // undo all highlights
        mChart.setCenterTextSize(15f);
        mChart.highlightValues(null);

        mChart.invalidate();
    }

    /**
     * recyclerView, rcyListAdaptor and the two strip buttons are assigned only when setData3
     * builds the strip, and stay null when it is hidden.
     */
    private RecyclerView recyclerView;
    private RelativeLayout relativeLayoutRecent;
    private RcyListAdaptorRecent rcyListAdaptor ;
    private Button q8DelButton;
    private Button qRamBoostStart;
    private Button q8GalButton;

    /**
     * Returns true at the first running service whose class name equals serviceClass's fully
     * qualified name. Integer.MAX_VALUE asks for every entry. The quick-scan and permission paths
     * use it so they do not finish MainActivity while MLService runs.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sums file sizes of meme and not-meme records into two MB slices. Each file is truncated to
     * whole KiB before summing, and the sum is truncated to MiB. For example, three files of 700
     * KiB plus 500 bytes each add 2100 KiB, shown as 2 Mb. File.length returns 0 for a missing
     * file, so an image deleted outside the app adds nothing.
     */
    private void setData2(int count, float range, PieChart mChart2) {

        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
        ArrayList<ImgRView> imgRViewMeme = db.getAllImgRViewMeme();
        ArrayList<ImgRView> imgRViewNotMeme = db.getAllImgRViewNotMeme();
        ArrayList<ImgRView> imgRViewUnPro = db.getAllImgRViewUnPro();

        ArrayList<ImgRView> imgRViewAll = db.getAllImgRView();

        for (ImgRView img : imgRViewAll) {
            System.out.println("Rec of Records ------  "+img.getImgPath().getAbsolutePath());
        }


        long sizeMeme = 0L;
        for (ImgRView img : imgRViewMeme) {
            sizeMeme += img.getImgPath().length()/1024;
        }
        long sizeNotMeme = 0L;
        for (ImgRView img : imgRViewNotMeme) {
            sizeNotMeme += img.getImgPath().length()/1024;
        }
        long sizeUnpro = 0L;
        for (ImgRView img : imgRViewUnPro) {
            sizeUnpro += img.getImgPath().length()/1024;
        }
        long sizeMeme_mb = sizeMeme/1024;
        long sizeNotMeme_mb = sizeNotMeme/1024;
        long sizeUnpro_mb = sizeUnpro/1024;
        System.out.println("Size of Records ------  "+sizeMeme_mb);
        System.out.println("Size of Records ------  "+sizeNotMeme_mb);
        System.out.println("Size of Records ------  "+sizeUnpro_mb);

        // Slice values are whole MB, so if both groups are under 1 MB both slices are 0. The label
        // carries the figure, for example "Memes 2Mb".
        entries.add(new PieEntry(sizeMeme_mb, mLabels2[0 % mLabels2.length]+" "+sizeMeme_mb+"Mb", getResources().getDrawable(R.drawable.ic_check_box)));
        entries.add(new PieEntry(sizeNotMeme_mb, mLabels2[1 % mLabels2.length]+" "+sizeNotMeme_mb+"Mb", getResources().getDrawable(R.drawable.ic_check_box)));

        PieDataSet dataSet = new PieDataSet(entries, "    Size analysis");

        dataSet.setDrawIcons(false);

        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);

        ArrayList<Integer> colors = new ArrayList<Integer>();

        int[] colorsSet={Color.parseColor("#FFA000"),Color.parseColor("#7B1FA2"),Color.parseColor("#455A64")};
        for (int c : colorsSet)
            colors.add(c);

        colors.add(ColorTemplate.getHoloBlue());

        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        mChart2.setData(data);

        // undo all highlights
        mChart2.setCenterTextSize(15f);
        mChart2.highlightValues(null);

        mChart2.invalidate();
    }

    /**
     * On Android M and later, checks the write-storage permission at run time. When it is missing,
     * shows a toast, starts the system request with code 1 and returns false; the answer arrives
     * later in onRequestPermissionsResult. Earlier releases grant the permission at install, so it
     * returns true.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("I","Permission is granted");
                return true;
            } else {

                Toast.makeText(this, "Please grant Read/Write permission", Toast.LENGTH_LONG).show();
                Log.v("I","Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation
            Log.v("I","Permission is granted");
            return true;
        }
    }

    /**
     * Default number of images for a scan started once the permission prompt is granted; sent as
     * a string extra.
     */
    int MAIN_DEFAULT_COUNT = 500;
    /**
     * Treats every request code the same way. When the first result is a grant, restarts into a
     * scan of MAIN_DEFAULT_COUNT images. A cancelled request gives an empty result, and that or a
     * denial returns with the screen unchanged.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        Log.e("DialogPermission", "Ho! Ho! Ho!" + requestCode);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) return;
        Intent intent = new Intent(getApplicationContext(), MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("START_ML_SERVICE", "true");
        // The count goes out as a string, for example "500".
        intent.putExtra("SCAN_COUNT", MAIN_DEFAULT_COUNT+"");

        finish();
        // Same rule as quick scan: an existing MainActivity is finished only when MLService is not
        // running.
        if(!isMyServiceRunning(MLService.class)) {
            if (MainActivity.instance != null) {
                MainActivity.instance.finish();
            }
        }

        startActivity(intent);

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_home, menu);
        // Returning true makes the inflated menu show in the action bar.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed and does nothing.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Closes the drawer after any item and returns true, so the chosen item shows as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Opens the gallery without starting a scan.
        if (id == R.id.nav_gallery) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            finish();
            startActivity(intent);
        } else if (id == R.id.nav_gallery_folder) {
            // Multi-select picker that also accepts folders. It starts at the external storage
            // root and lists .jpg, .jpeg and .png files.
            final DialogConfig.Builder builder = new DialogConfig.Builder();
            DialogConfig dialogConfig = builder.enableMultipleSelect(true)
                    .enableFolderSelect(true)
                    .initialDirectory(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator)
                    .supportFiles(new SupportFile(".jpg", R.drawable.ic_menu_gallery),new SupportFile(".jpeg", R.drawable.ic_menu_gallery),new SupportFile(".png", R.drawable.ic_menu_gallery))
                    .build();
            final FilePickerDialogFragment.Builder fragmentBuilder = new FilePickerDialogFragment.Builder();
            final FilePickerDialogFragment fileFragment = fragmentBuilder.configs(dialogConfig)
                    .onFilesSelected(new FilePickerDialogFragment.OnFilesSelectedListener() {
                        @Override
                        public void onFileSelected(List<File> fileList) {
                            // An empty selection starts nothing and leaves the stored records
                            // alone.
                            if (fileList.size() == 0)
                                return;
                            final StringBuilder builder = new StringBuilder();
                            System.out.println(">>::total Selected file: " + fileList.size());
                            for (File file : fileList) {
                                System.out.println(">>::Selected file: " + file.getAbsolutePath());
                                // Each path is prefixed with "><", so /a.jpg and /b.png become
                                // "></a.jpg></b.png" in START_ML_LIST, starting with the marker.
                                builder.append("><").append(file.getAbsolutePath());
                            }
                            String myListPath = builder.toString();
                            Intent intent = new Intent(MainHomeActivity.this.getApplicationContext(), MainActivity.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

                            intent.putExtra("START_ML_SERVICE", "true");
                            intent.putExtra("START_ML_FOLDER", "true");
                            System.out.println(">>:: saa Selected file: " + myListPath);
                            intent.putExtra("START_ML_LIST", myListPath);
                            // Stored records are wiped before the folder scan, and MainActivity is
                            // finished whether or not a scan is running.
                            db.deleteALLImgRView();
                            if (MainActivity.instance != null) {
                                 MainActivity.instance.finish();
                            }
                            finish();
                            startActivity(intent);
                        }
                    })
                    .build();
            fileFragment.show(getSupportFragmentManager(), null);


        }
        else if (id == R.id.nav_gallery_fresh) {
            // Fresh scan: with NO_HISTORY the new MainActivity is not kept in the back stack once
            // the user leaves it, and the stored records are wiped before it starts.
            Intent intent = new Intent(getApplicationContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.putExtra("START_ML_SERVICE", "true");
            if (MainActivity.instance != null) {
                MainActivity.instance.finish();
            }
            db.deleteALLImgRView();

            finish();
            startActivity(intent);

        } else if (id == R.id.nav_share) {
            // Plain-text share; if no app can receive it, the exception is swallowed and nothing
            // is shown.
            String shareBody = "Checkout " + getResources().getString(R.string.app_name)
                    + " it uses Artificial Intelligence to detect memes and useless pics on your phone & help you erase them, clearup the storage. Download Free: Play Store -->> https://play.google.com/store/apps/details?id=com.elnovex.memecleaner";
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            try {
                startActivity(sharingIntent);
            }catch (ActivityNotFoundException e){}

        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
