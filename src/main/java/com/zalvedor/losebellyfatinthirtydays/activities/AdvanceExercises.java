/*
 * Lists six workout categories vertically and, for users whose "purchased" and
 * "dialog_flag_custom" preferences are both false, puts an interstitial ad in front of leaving the
 * screen. onCreate may preload that ad, makes sure the in-app table exists and has rows, then
 * builds the list. Back press and toolbar navigation both reach showInterstitialAd, which waits
 * two seconds and then either shows the loaded ad, whose callbacks finish the activity, or
 * finishes directly. The adapter reports a chosen position through updateordelete, and onResume
 * passes it to findCatgPosition after a flagged purchase.
 */
package com.zalvedor.losebellyfatinthirtydays.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.zalvedor.losebellyfatinthirtydays.R;
import com.zalvedor.losebellyfatinthirtydays.adapters.AdvanceWorkoutsAdapter;
import com.zalvedor.losebellyfatinthirtydays.beanclass.AdvanceWorkoutData;
import com.zalvedor.losebellyfatinthirtydays.database.DatabaseHelper;
import com.zalvedor.losebellyfatinthirtydays.database.DatabaseOperations;
import com.zalvedor.losebellyfatinthirtydays.utils.AppUtils;
import com.zalvedor.losebellyfatinthirtydays.utils.CommonMethods;
import com.evnonex.subscription.Subscription.Subscription;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AdvanceExercises extends AppCompatActivity implements AdvanceWorkoutsAdapter.RecyclerViewAdapterInterface {
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager manager;
    private AdvanceWorkoutsAdapter advanceWorkoutsAdapter;
    private Context context;
    private ArrayList<AdvanceWorkoutData> arrayList;
    private Toolbar mToolbar;
    private SharedPreferences msharedPreferences;
    /**
     * Loaded ad, or null before a successful load and after failure, dismissal or failed show;
     * showInterstitialAd reads null as no ad and finishes instead.
     */
    private InterstitialAd interstitial;
    private CommonMethods commonMethods;
    private DatabaseOperations databaseOperations;
    private int pos;
    /**
     * Last position passed in by the adapter through updateordelete; onResume hands it to
     * findCatgPosition.
     */
    private int position;
    private SharedPreferences.Editor editor;
    private Subscription subscriptionObj;
    /**
     * Null until showSubscriptionDialog runs; onBackPressed dismisses it first while it is
     * showing.
     */
    private Dialog subDialog;

    private List skuList = new ArrayList();
    /**
     * Product id added to skuList in onCreate and used there as the key of the myPref boolean
     * read.
     */
    private String sku = "com.zalvedor.losebellyfatinthirtydays.fullbodayworkout";

    /**
     * Reads from the named preferences file in private mode 0; a missing key gives false.
     */
    private Boolean getBoolFromPref(Context context, String myPref, String key){
        return context.getSharedPreferences(myPref, 0).getBoolean(key, false);
    }

    private void setBoolInPref(Context context, String myPref, String key, Boolean Value){
        SharedPreferences.Editor editor = context.getSharedPreferences(myPref, 0).edit();
        editor.putBoolean(key, Value);
        // commit writes synchronously, so the value is stored by the time this method returns.
        editor.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        subscriptionObj = new Subscription((AppCompatActivity) AdvanceExercises.this);
        commonMethods = new CommonMethods(context);
        msharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        commonMethods.settingWindowFeature(this);
        setContentView(R.layout.activity_advance_exercises);

        // The ad is preloaded only when all three checks pass; "inter_backpress_fullbody" defaults
        // to "1", so a missing key counts as enabled.
        if(!msharedPreferences.getBoolean("purchased",false)) {
            if(!msharedPreferences.getBoolean("dialog_flag_custom",false)) {
                if(msharedPreferences.getString("inter_backpress_fullbody","1").equals("1")){
                    setAdmodAds();
                }
            }
        }

        databaseOperations = new DatabaseOperations(AdvanceExercises.this);

        skuList.add(sku);
        getBoolFromPref(AdvanceExercises.this,"myPref",sku);

        // The table is created before CheckDBEmpty queries it, and a result of 0 then seeds the
        // default rows, so a new or empty table ends up filled.
        if (!(databaseOperations.tableExists(DatabaseHelper.INAPP_TABLE))) {
            databaseOperations.createInappTable();
        }
        if (databaseOperations.CheckDBEmpty(DatabaseHelper.INAPP_TABLE) == 0) {
            databaseOperations.insertExcALLDayDataInapp();
        }

        arrayList = new ArrayList<>();
        mToolbar = findViewById(R.id.mtoolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same exit rule as onBackPressed without the subscription-dialog check: only
                // users with neither flag set go through the ad path.
                if(!msharedPreferences.getBoolean("purchased",false)) {
                    if(!msharedPreferences.getBoolean("dialog_flag_custom",false))
                    {
                        showInterstitialAd();
                    }
                    else finish();
                }
                else finish();
            }


        });
        prepareAdapterData();
        recyclerView = findViewById(R.id.list_advance_exercise);
        manager = new LinearLayoutManager(context);
        advanceWorkoutsAdapter = new AdvanceWorkoutsAdapter(context, arrayList,this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(advanceWorkoutsAdapter);
    }

    /**
     * Pairs each string-array resource with the drawable at the same index, e.g. i = 1 gives
     * PlankWorkout with plank_wrkout. Both arrays and the bound 6 must stay in step; a shorter
     * array throws ArrayIndexOutOfBoundsException and a longer one has entries skipped.
     */
    private void prepareAdapterData() {
        int arr_string[] = {R.array.weightLossWorkout, R.array.PlankWorkout, R.array.Aerobics,
                R.array.ButtocksWorkout, R.array.weightGainWorkout, R.array.FatBurnWorkout};
        int arr_drawable[] = {R.drawable.weight_loss, R.drawable.plank_wrkout,
                R.drawable.aerobics, R.drawable.buttocks, R.drawable.weight_gain, R.drawable.fat_burn};
        for (int i = 0; i < 6; i++) {
            AdvanceWorkoutData simpleAdapterData = new AdvanceWorkoutData(getResources().getStringArray(arr_string[i]), arr_drawable[i]);
            arrayList.add(simpleAdapterData);
        }
    }

    /**
     * Starts an asynchronous load; the result lands in interstitial, and the full-screen callback
     * attached on success is what finishes the activity after the ad closes or fails to show.
     */
    private void setAdmodAds() {
        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000",
                new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        // Clearing the ad makes a later showInterstitialAd finish directly; the
                        // loading dialog is hidden in case a back press already opened it.
                        interstitial = null;
                        AppUtils.INTER_AD_SHOWN = false;

                        commonMethods.dismissloadingAdDialog();
                    }

                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);
                        interstitial = interstitialAd;


                        // Each paid impression is reported twice, once with the ad unit id and
                        // once to Daily_Ads_Revenue.
                        interstitial.setOnPaidEventListener(new OnPaidEventListener() {
                            @Override
                            public void onPaidEvent(AdValue adValue) {
                                commonMethods.Paid_Ad_Impression(adValue, "ca-app-pub-0000000000000000/0000000000");
                                commonMethods.Daily_Ads_Revenue(adValue);
                            }
                        });

                        // Dismissal ends the back action: the ad is dropped, the shared shown flag
                        // reset, the loading dialog hidden and the activity finished.
                        interstitial.setFullScreenContentCallback(new FullScreenContentCallback(){
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                interstitial = null;
                                AppUtils.INTER_AD_SHOWN = false;
                                commonMethods.dismissloadingAdDialog();
                                finish();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show. The exit
                                // still completes, as on dismissal.
                                interstitial = null;
                                AppUtils.INTER_AD_SHOWN = false;
                                commonMethods.dismissloadingAdDialog();
                                finish();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                AppUtils.INTER_AD_SHOWN=true;
                            }
                        });
                    }
                });
    }

    /**
     * The preference is read again here and can differ from onCreate: if it is "1" now but no load
     * started then, interstitial stays null and the screen finishes after the 2000 ms wait. With
     * "1", the loading dialog covers that wait, which gives a pending load time to complete; any
     * other value finishes at once.
     */
    private void showInterstitialAd()
    {
        String interBackpressFullbody=msharedPreferences.getString("inter_backpress_fullbody","1");
        if(interBackpressFullbody.equals("1")) {
            commonMethods.showLoadingAdDialog();
            new Handler().postDelayed( new Runnable(){
                @Override
                public void run() {

                    // No finish here on the ad path; the full-screen callback finishes once the ad
                    // is dismissed or fails to show.
                    if (interstitial != null) {
                        interstitial.show(AdvanceExercises.this);
                    } else {
                        commonMethods.dismissloadingAdDialog();
                        finish();
                    }
                }
            }, 2000);

        } else{
            finish();
        }

    }

    @Override
    public void onBackPressed() {

        // A visible subscription dialog absorbs the first back press; only a later press reaches
        // the ad or finish path.
        if (subDialog != null && subDialog.isShowing()) {
            subDialog.dismiss();
        }
        else
        {
            if(!msharedPreferences.getBoolean("purchased",false)) {
                if(!msharedPreferences.getBoolean("dialog_flag_custom",false))
                {
                    showInterstitialAd();
                }
                else finish();
            }
            else finish();
        }

    }


    @Override
    public void onPause() {
        // The shared static flag is cleared on both pause and resume, so leaving or returning to
        // this screen resets it.
        AppUtils.inappvideoOfTheDay=false;
        super.onPause();
    }

    @Override
    public void onResume() {
        AppUtils.inappvideoOfTheDay=false;
        Log.e("TAG", "adv exc after purchase: "+msharedPreferences.getBoolean("dialog_flag_custom",false) );
        Log.e("TAG", "adv exc purchaseonResume done: "+msharedPreferences.getBoolean("purchaseonResume",false) );
        // Runs once per flagged purchase: when "module" equals "advanced" ignoring case (a missing
        // key reads as "normal" and is skipped), the value is saved through commonMethods, the
        // last adapter position goes to findCatgPosition, and purchaseonResume is cleared so later
        // resumes skip this.
        if (msharedPreferences.getBoolean("purchaseonResume",false)){
            if (msharedPreferences.getString("module","normal").equalsIgnoreCase("advanced")){
                    commonMethods.saveString("module",msharedPreferences.getString("module","normal"),context);
                    commonMethods.findCatgPosition(position);
                    commonMethods.saveBoolean("purchaseonResume",false,context);

            }

        }

        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void updateordelete(int pos) {
        position = pos;
    }

    /**
     * Each call builds a new full-screen dialog and replaces subDialog, so onBackPressed only sees
     * the latest one.
     */
    public void  showSubscriptionDialog(int pos)
    {
        subDialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        Objects.requireNonNull(subDialog.getWindow()).getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        subDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        subDialog.setContentView(subscriptionObj.getView());
        subscriptionObj.setPurchasedDialog(true);

        subDialog.show();
    }
}
