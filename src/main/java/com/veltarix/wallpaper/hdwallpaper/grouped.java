/*
 * Loads and shows interstitial ads from one of three networks, and keeps per-day show and click
 * counters in the "crow" shared preferences. init reads the network type strings and the request
 * code once, and setNetwork picks which branch every later call takes. From there, loadAndShow
 * reaches showLoaded when its ad arrives, while preload fills the Alt slots for a later
 * isPreloaded check and showPreloaded call. Both show paths raise the "accessed" counters and then
 * call show() at once or, with a nonzero delay, after hereafter returns through onActivityResult.
 * The loadedFlow flag, set by the last show path that ran, decides which slot show() uses.
 */
package com.veltarix.wallpaper.hdwallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.google.android.gms.ads.AdRequest;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

/**
 * Static ad controller for three networks, chosen by networkName. preload loads an
 * interstitial, isPreloaded tells whether it is ready, and showPreloaded shows it. loadAndShow loads an ad and
 * shows it as soon as it arrives. All state is static and shared, so each new load replaces the
 * previous ad and its source tag.
 */
public class grouped {

    /**
     * Settings that init fills from preferences; they stay null until it runs. facebookType
     * doubles as the marker that init has already run.
     */
    private static String emptyString,errorTag,enrollDefault,facebookType,admobType,unityType,dateSeparator;
    /**
     * loadCount counts loadAndShow and preload calls since init. activityRequestCode is the
     * request code for hereafter, matched again in onActivityResult.
     */
    private static int loadCount, activityRequestCode;
    /**
     * Almost every method reassigns this to the "crow" preferences of the activity it was given,
     * so callbacks read whichever instance was assigned last.
     */
    private static SharedPreferences prefs;

    /**
     * Set by loadAndShow and preload. isPreloaded and showPreloaded compare its class name, and
     * Unity shows and showLoaded's hereafter launch use it.
     */
    private static Activity currentActivity;
    /**
     * Set only by showPreloaded, which launches hereafter from it.
     */
    private static Activity requester;

    /**
     * loadedSource is set by loadAndShow, preloadedSource by preload, requestedSource by both, and
     * shownSource by the two show paths. Click callbacks read these fields when the click happens,
     * so a later load changes the tag under which an earlier ad's click is counted.
     */
    public static String loadedSource,preloadedSource,requestedSource,shownSource;

    /**
     * context is set by the two load methods and used for their toasts. appContext is set only in
     * showPreloaded and is null until that method runs.
     */
    private static Context context, appContext;
    private static String networkName;

    /**
     * The stored name is lower-cased and compared with equals against the three type strings read
     * in init, so those values must be lower case to match. It has to be set before the loading
     * and showing methods run; a null name throws inside their try blocks.
     */
    public static void setNetwork(String key){
        // A null key throws NullPointerException here, before networkName changes.
        networkName = key.toLowerCase();
    }

    /**
     * True after showLoaded and false after showPreloaded. show(), including the call from
     * onActivityResult, picks its slot by the last value.
     */
    private static boolean loadedFlow;
    //facebook
    private static com.facebook.ads.InterstitialAd facebookInterstitial, facebookInterstitialAlt;

    //admob
    private static AdRequest adRequest;
    /**
     * Slot for loadAndShow. Each call replaces it with a new instance.
     */
    private static com.google.android.gms.ads.InterstitialAd admobInterstitial;
    /**
     * Slot for preload, checked by isPreloaded and shown when loadedFlow is false.
     */
    public static com.google.android.gms.ads.InterstitialAd admobInterstitialAlt;
    //unity
    public static String unityGameId = "", unityPlacementId = "",unityGameIdAlt = "", unityPlacementIdAlt = "";
    /**
     * The body runs only while facebookType is null, so later calls keep the values from the first
     * run.
     */
    public static void init(Activity activity){
        if(facebookType == null)
        {
            prefs = activity.getSharedPreferences("crow",Context.MODE_PRIVATE);
            loadCount = 0;

            emptyString = "";
            // Each key falls back to the empty string when absent.
            errorTag = prefs.getString("proficient",emptyString);
            enrollDefault = prefs.getString("sheila",emptyString);
            facebookType = prefs.getString("regain",emptyString);
            admobType = prefs.getString("ventures",emptyString);
            unityType = prefs.getString("activex",emptyString);
            // "enroll" falls back to the "sheila" string. If the result is not an integer,
            // NumberFormatException leaves init here, after facebookType is already set, so later
            // init calls skip the whole body.
            activityRequestCode = Integer.parseInt(prefs.getString("enroll",enrollDefault));
            // Matches the separator in java.sql.Date's yyyy-mm-dd text, so removing it leaves
            // yyyymmdd for the per-day keys.
            dateSeparator = "-";
        }
    }

    /**
     * Returns today's "accessed" count for tag, which showPreloaded and showLoaded raise each time they
     * go on to show an ad. Returns 0 when nothing was recorded today.
     */
    public static long showsToday(Activity activity, String tag){
        String preferenceKey;
        // Keys are per local calendar day. java.sql.Date prints yyyy-mm-dd, and dropping the
        // separator gives yyyymmdd, so the key is "accessed", then yyyymmdd, then tag. Each new
        // day starts again from 0. dateSeparator and emptyString stay null until init has run,
        // and replace then throws NullPointerException.
        preferenceKey = "accessed"+ new Date(System.currentTimeMillis()).toString().replace(dateSeparator,emptyString)+ tag;
        // Side effect: the shared prefs field now points at this activity's preferences.
        prefs = activity.getSharedPreferences("crow",Context.MODE_PRIVATE);
        return prefs.getLong(preferenceKey,0);
    }
    /**
     * Same key scheme as showsToday, with the prefix "lexington". These counters are raised by the
     * click, leave-application and Unity finish callbacks. Returns 0 when nothing was recorded
     * today.
     */
    public static long clicksToday(Activity activity, String tag){
        String preferenceKey;
        preferenceKey = "lexington"+ new Date(System.currentTimeMillis()).toString().replace(dateSeparator,emptyString)+ tag;
        prefs = activity.getSharedPreferences("crow",Context.MODE_PRIVATE);
        return prefs.getLong(preferenceKey,0);
    }
    // counts a request for the source and tells whether an ad is due for it
    public static Boolean isDue(Activity activity, String source,Long threshold, Long stride,Long rollLimit){
        // The "reinforce" counter for source rises on every call, whether or not an ad turns out
        // to be due. Its key has no date, so the count carries across days.
        prefs = activity.getSharedPreferences("crow",Context.MODE_PRIVATE);
        Boolean displayAd = false;
        SharedPreferences.Editor editor = prefs.edit();
        String option = "reinforce"+source;
        // Null threshold, stride or rollLimit throws NullPointerException on unboxing.
        Long currentCount = prefs.getLong(option,0) + 1;
        editor.putLong(option,currentCount);
        editor.apply();

        prefs = activity.getSharedPreferences("crow",Context.MODE_PRIVATE);
        // Read only, never written in this file; it is 0 when absent, so any positive rollLimit
        // lets the ad through.
        Long roll = prefs.getLong("shirish"+source,0);

        Long currentShift = currentCount - threshold - 1;


        // An ad is due on the first request past threshold and then on every stride-th request
        // after it. With threshold 2 and stride 3, counts 3, 6 and 9 pass, because their shifts
        // are 0, 3 and 6. A stride of 0 makes the long remainder throw ArithmeticException. A
        // launch roll at or above rollLimit suppresses the ad whatever the count.
        if((currentCount > threshold) && ((currentShift % stride) == 0))
        {
            if(roll < rollLimit)
            {
                displayAd = true;
            }
        }

        return displayAd;
    }
    //loading an interstitial ad
    public static void loadAndShow(String unitId, Activity activity,Long delay, String source){

        prefs = activity.getSharedPreferences("crow",Context.MODE_PRIVATE);
        // Exceptions, such as a null networkName or a null unitId, end up in the catch below,
        // which prints the message and shows a toast only when "masses" is true.
        try{
            currentActivity = activity;
            context = activity;
            loadedSource = source;
            requestedSource = source;

            // loadCount only ever grows; isPreloaded treats 0 as nothing requested yet.
            loadCount++;
            // Branches are tested as admob, then facebook, then unity. If two type strings are
            // equal, the earlier branch wins.
            if(networkName.equals(admobType))
            {
                admobInterstitial = new com.google.android.gms.ads.InterstitialAd(activity);
                admobInterstitial.setAdUnitId(unitId);
                // adRequest is shared with preload; each load builds a fresh one.
                adRequest = new AdRequest.Builder().build();
                //admob listener
                admobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Passes the currentActivity current at load time, which a later load may
                        // have replaced. delay and source are the values captured from this call.
                        if(admobInterstitial != null)
                            showLoaded(currentActivity,delay,source);
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        System.out.println(i + errorTag);
                        // The "masses" flag gates every toast in this class.
                        if(prefs.getBoolean("masses",false)){
                            Toast.makeText(context,i + errorTag, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Leaving the app through the ad counts as a click. It raises today's
                        // "lexington" counter for loadedSource and the one for the tag stored
                        // under "tripurari".
                        SharedPreferences.Editor editor = prefs.edit();
                        String preferenceKey;
                        String currentDate;
                        currentDate = new Date(System.currentTimeMillis()).toString();
                        preferenceKey = "lexington"+ currentDate.replace(dateSeparator,emptyString)+ loadedSource;
                        editor.putLong(preferenceKey,prefs.getLong(preferenceKey,0) + 1);

                        preferenceKey = "lexington"+ currentDate.replace(dateSeparator,emptyString)+ prefs.getString("tripurari",emptyString);
                        editor.putLong(preferenceKey,prefs.getLong(preferenceKey,0) + 1);

                        editor.apply();
                        // Rebinds prefs to currentActivity's preferences after the write.
                        prefs = currentActivity.getSharedPreferences("crow",Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdClosed() {

                    }
                });

                admobInterstitial.loadAd(adRequest);

            }else if(networkName.equals(facebookType))
            {
                // For this network, unitId is passed as the placement id.
                facebookInterstitial = new com.facebook.ads.InterstitialAd(activity,unitId);
                //fb listener
                facebookInterstitial.setAdListener(new com.facebook.ads.InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, com.facebook.ads.AdError adError) {
                        System.out.println(adError.getErrorMessage());
                        if(prefs.getBoolean("masses",false))
                            Toast.makeText(context,adError.getErrorMessage(),Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // The ad is shown straight away. This bypasses showLoaded, so no
                        // "accessed" counter rises, no delay screen appears, and loadedFlow keeps
                        // its old value.
                        if(facebookInterstitial != null)
                            facebookInterstitial.show();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // A click raises the same two "lexington" counters as AdMob's
                        // leave-application callback.
                        SharedPreferences.Editor editor = prefs.edit();
                        String preferenceKey;
                        String currentDate;
                        currentDate = new Date(System.currentTimeMillis()).toString();
                        preferenceKey = "lexington"+ currentDate.replace(dateSeparator,emptyString)+ loadedSource;
                        editor.putLong(preferenceKey,prefs.getLong(preferenceKey,0) + 1);

                        preferenceKey = "lexington"+ currentDate.replace(dateSeparator,emptyString)+ prefs.getString("tripurari",emptyString);
                        editor.putLong(preferenceKey,prefs.getLong(preferenceKey,0) + 1);

                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("crow",Context.MODE_PRIVATE);

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
                facebookInterstitial.loadAd();
            }else if(networkName.equals(unityType))
            {

                // unitId is "gameId#placementId". For example, "g1#p1" splits into two parts and
                // is used, while "g1" (one part) or "a#b#c" (three parts) goes to the else branch.
                String[] bothIds = unitId.split("#");

                // Cleared first, so a malformed id leaves both ids empty.
                unityGameId = "";
                unityPlacementId = "";
                if(bothIds.length == 2)
                {
                    unityGameId = bothIds[0];
                    unityPlacementId = bothIds[1];

                    // When the placement is already ready, this call does nothing further, because
                    // the ad is shown only from onUnityAdsReady below.
                    if(!UnityAds.isReady(unityPlacementId)){
                        // The last argument turns on the SDK's test mode when "masses" is true.
                        UnityAds.initialize(currentActivity, unityGameId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String s) {
                                // Shows only when the ready placement is this one. Like the
                                // Facebook path, it bypasses showLoaded and its counters.
                                if(s.equals(unityPlacementId)){
                                    UnityAds.show(currentActivity,unityPlacementId);
                                }

                            }

                            @Override
                            public void onUnityAdsStart(String s) {

                            }

                            @Override
                            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                // COMPLETED and ERROR both raise the two "lexington" counters for
                                // loadedSource; SKIPPED raises neither.
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String preferenceKey;
                                    String currentDate;
                                    currentDate = new Date(System.currentTimeMillis()).toString();
                                    preferenceKey = "lexington"+ currentDate.replace(dateSeparator,emptyString)+ loadedSource;
                                    editor.putLong(preferenceKey,prefs.getLong(preferenceKey,0) + 1);

                                    preferenceKey = "lexington"+ currentDate.replace(dateSeparator,emptyString)+ prefs.getString("tripurari",emptyString);
                                    editor.putLong(preferenceKey,prefs.getLong(preferenceKey,0) + 1);

                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("crow",Context.MODE_PRIVATE);
                                } else if (finishState == UnityAds.FinishState.SKIPPED) {
                                    // skipped views are not counted
                                } else if (finishState == UnityAds.FinishState.ERROR) {

                                    SharedPreferences.Editor editor = prefs.edit();
                                    String preferenceKey;
                                    String currentDate;
                                    currentDate = new Date(System.currentTimeMillis()).toString();
                                    preferenceKey = "lexington"+ currentDate.replace(dateSeparator,emptyString)+ loadedSource;
                                    editor.putLong(preferenceKey,prefs.getLong(preferenceKey,0) + 1);

                                    preferenceKey = "lexington"+ currentDate.replace(dateSeparator,emptyString)+ prefs.getString("tripurari",emptyString);
                                    editor.putLong(preferenceKey,prefs.getLong(preferenceKey,0) + 1);

                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("crow",Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);
                                if(prefs.getBoolean("masses",false))
                                    Toast.makeText(context,s,Toast.LENGTH_LONG).show();
                            }
                        },prefs.getBoolean("masses",false));
                    }
                }else
                {
                    // A malformed Unity id only triggers the "strikes" toast.
                    if(prefs.getBoolean("masses",false))
                        Toast.makeText(context,prefs.getString("strikes",emptyString),Toast.LENGTH_LONG).show();
                }
            }
        }
        catch (Exception e){
            System.out.println(e.getMessage());
            if(prefs.getBoolean("masses",false))
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    //preloading an ad beforehand
    public static void preload(String unitId, final Activity activity, String source){
        // Preloads without showing. The load callbacks do nothing, so the ad waits in the Alt fields
        // (or the Unity placement unityPlacementIdAlt) until showPreloaded reaches show().
        prefs = activity.getSharedPreferences("crow",Context.MODE_PRIVATE);
        try
        {
            currentActivity = activity;
            context = activity;
            // Click callbacks registered below read this field when the click happens.
            preloadedSource = source;
            requestedSource = source;
            loadCount++;
            if(networkName.equals(admobType))
            {
                // Replaces any earlier preloaded AdMob ad; only the newest can be shown.
                admobInterstitialAlt = new com.google.android.gms.ads.InterstitialAd(activity);

                admobInterstitialAlt.setAdUnitId(unitId);
                adRequest = new AdRequest.Builder().build();
                admobInterstitialAlt.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        Log.e("evenings",i+ errorTag);
                        if(prefs.getBoolean("masses",false))
                            Toast.makeText(context,i+ errorTag, Toast.LENGTH_LONG).show();

                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdLeftApplication() {
                        SharedPreferences.Editor editor = prefs.edit();
                        String preferenceKey;
                        String currentDate;
                        currentDate = new Date(System.currentTimeMillis()).toString();
                        // Counted under preloadedSource, unlike the loadAndShow listeners, which
                        // use loadedSource.
                        preferenceKey = "lexington"+ currentDate.replace(dateSeparator,emptyString)+ preloadedSource;
                        editor.putLong(preferenceKey,prefs.getLong(preferenceKey,0) + 1);





                        preferenceKey = "lexington"+ currentDate.replace(dateSeparator,emptyString)+ prefs.getString("tripurari",emptyString);
                        editor.putLong(preferenceKey,prefs.getLong(preferenceKey,0) + 1);

                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("crow",Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdClosed() {

                    }
                });
                admobInterstitialAlt.loadAd(adRequest);
            }else if(networkName.equals(facebookType))
            {
                // Replaces the preloaded Facebook ad; isPreloaded reads its isAdLoaded.
                facebookInterstitialAlt = new com.facebook.ads.InterstitialAd(activity,unitId);

                //fb listener
                facebookInterstitialAlt.setAdListener(new com.facebook.ads.InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, com.facebook.ads.AdError adError) {
                        Log.e("evenings",adError.getErrorMessage()+errorTag);
                        if(prefs.getBoolean("masses",false))
                            Toast.makeText(context,adError.getErrorMessage(),Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {


                        SharedPreferences.Editor editor = prefs.edit();
                        String preferenceKey;
                        String currentDate;
                        currentDate = new Date(System.currentTimeMillis()).toString();
                        preferenceKey = "lexington"+ currentDate.replace(dateSeparator,emptyString)+ preloadedSource;
                        editor.putLong(preferenceKey,prefs.getLong(preferenceKey,0) + 1);

                        preferenceKey = "lexington"+ currentDate.replace(dateSeparator,emptyString)+ prefs.getString("tripurari",emptyString);
                        editor.putLong(preferenceKey,prefs.getLong(preferenceKey,0) + 1);

                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("crow",Context.MODE_PRIVATE);


                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
                facebookInterstitialAlt.loadAd();
            }else if(networkName.equals(unityType))
            {
                 // Same "gameId#placementId" format. A malformed id leaves both Alt ids empty
                 // and does nothing else.
                 String[] bothIds = unitId.split("#");

                unityGameIdAlt = "";
                unityPlacementIdAlt = "";
                if(bothIds.length == 2)
                {
                    unityGameIdAlt = bothIds[0];
                    unityPlacementIdAlt = bothIds[1];

                    // If the placement is already ready, initialize is skipped; isPreloaded reads
                    // readiness straight from the SDK.
                    if(!UnityAds.isReady(unityPlacementIdAlt)){
                        UnityAds.initialize(currentActivity, unityGameIdAlt, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String s) {

                            }

                            @Override
                            public void onUnityAdsStart(String s) {

                            }

                            @Override
                            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String preferenceKey;
                                    String currentDate;
                                    currentDate = new Date(System.currentTimeMillis()).toString();
                                    // This preload listener counts under loadedSource, the tag of
                                    // the last loadAndShow call, not under preloadedSource.
                                    preferenceKey = "lexington"+ currentDate.replace(dateSeparator,emptyString)+ loadedSource;
                                    editor.putLong(preferenceKey,prefs.getLong(preferenceKey,0) + 1);

                                    preferenceKey = "lexington"+ currentDate.replace(dateSeparator,emptyString)+ prefs.getString("tripurari",emptyString);
                                    editor.putLong(preferenceKey,prefs.getLong(preferenceKey,0) + 1);

                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("crow",Context.MODE_PRIVATE);
                                } else if (finishState == UnityAds.FinishState.SKIPPED) {
                                    // skipped views are not counted
                                } else if (finishState == UnityAds.FinishState.ERROR) {

                                    SharedPreferences.Editor editor = prefs.edit();
                                    String preferenceKey;
                                    String currentDate;
                                    currentDate = new Date(System.currentTimeMillis()).toString();
                                    preferenceKey = "lexington"+ currentDate.replace(dateSeparator,emptyString)+ loadedSource;
                                    editor.putLong(preferenceKey,prefs.getLong(preferenceKey,0) + 1);

                                    preferenceKey = "lexington"+ currentDate.replace(dateSeparator,emptyString)+ prefs.getString("tripurari",emptyString);
                                    editor.putLong(preferenceKey,prefs.getLong(preferenceKey,0) + 1);

                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("crow",Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);
                                if(prefs.getBoolean("masses",false))
                                    Toast.makeText(context,s,Toast.LENGTH_LONG).show();
                            }
                        },prefs.getBoolean("masses",false));
                    }
                }
            }else
            {
                // A networkName that matches none of the three types only triggers the "strikes"
                // toast.
                if(prefs.getBoolean("masses",false))
                    Toast.makeText(context,context.getSharedPreferences("crow",Context.MODE_PRIVATE).getString("strikes",emptyString),Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception e)
        {
            System.out.println(e.getMessage());
            Log.e("evenings",e.getMessage()+errorTag);
            if(prefs.getBoolean("masses",false))
                Toast.makeText(context,e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns true only when the ad that preload loaded can be shown in activity.
     * currentActivity must be set, activity must have the same local class name, something must
     * have been requested, and the network's preloaded ad must report itself loaded.
     */
    public static boolean isPreloaded(Activity activity){

        if(currentActivity == null)
            return false;
        if(activity == null)
            return false;
        prefs = activity.getSharedPreferences("crow",Context.MODE_PRIVATE);
        // Only the local class names are compared, so a new instance of the same activity class
        // passes this check.
        if(!currentActivity.getLocalClassName().equals(activity.getLocalClassName()))
            return false;

        try
        {
            // 0 means no loadAndShow or preload call has happened since init.
            if(loadCount == 0)
                return false;

            if(networkName.equals(admobType))
            {

                if(admobInterstitialAlt == null)
                    return false;
                // Only the Alt slot is checked; an ad loaded by loadAndShow does not count here.
                return admobInterstitialAlt.isLoaded();

            }else if(networkName.equals(facebookType))
            {

                if(facebookInterstitialAlt == null)
                    return false;
                return facebookInterstitialAlt.isAdLoaded();
            }else if(networkName.equals(unityType))
            {
                // For Unity, the loadAndShow placement ids are cleared here and readiness is read from
                // the preload placement unityPlacementIdAlt.
                unityGameId = "";
                unityPlacementId = "";

                return UnityAds.isReady(unityPlacementIdAlt);

            }else
            {
                // This toast uses appContext, which only showPreloaded sets.
                if(prefs.getBoolean("masses",false))
                    Toast.makeText(appContext,prefs.getString("strikes",emptyString),Toast.LENGTH_LONG).show();
                return false;
            }
        }
        catch (Exception e)
        {
            Log.e("evenings",e.getMessage()+ errorTag);
            if(prefs.getBoolean("masses",false))
                Toast.makeText(appContext,e.getMessage(), Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * Shows the preloaded ad. It needs an earlier preload or loadAndShow call from an activity of the
     * same class. Otherwise currentActivity is null and the exception is only logged, or the class
     * differs and only the "prajit" message may appear.
     */
    public static void showPreloaded(Activity activity,long delay,String source){
        prefs = activity.getSharedPreferences("crow",Context.MODE_PRIVATE);
        // false makes show() use the preloaded ad rather than the loadAndShow one.
        loadedFlow = false;

        try
        {
            // requester is the activity that starts hereafter on this path, unlike showLoaded,
            // which uses currentActivity.
            requester = activity;
            appContext = requester.getApplicationContext();

            // A null currentActivity throws here and the exception is only logged.
            if(!currentActivity.getLocalClassName().equals(requester.getLocalClassName())) {

                if(prefs.getBoolean("masses",false))
                    Toast.makeText(appContext, prefs.getString("prajit",emptyString), Toast.LENGTH_LONG).show();
                return;
            }

            shownSource = source;

            SharedPreferences.Editor editor = prefs.edit();

            String currentDate = new Date(System.currentTimeMillis()).toString();
            // The count rises before the ad is shown. It stays raised even when hereafter returns
            // without RESULT_OK or the slot turns out empty.
            String preferenceKey = "accessed"+ currentDate.replace(dateSeparator,emptyString)+ source;
            editor.putLong(preferenceKey,prefs.getLong(preferenceKey,0) + 1);

            preferenceKey = "accessed"+ currentDate.replace(dateSeparator,emptyString)+ prefs.getString("tripurari",emptyString);
            editor.putLong(preferenceKey,prefs.getLong(preferenceKey,0) + 1);


            editor.apply();
            prefs = activity.getSharedPreferences("crow",Context.MODE_PRIVATE);

            // A nonzero delay opens hereafter first. The ad is then shown only when the host
            // activity passes the result to onActivityResult with activityRequestCode and RESULT_OK.
            // With 0 the ad is shown immediately.
            if(delay != 0)
            {

                // "programmed" carries the delay in milliseconds and "crochet" the wait text;
                // hereafter reads both.
                Intent intent= new Intent(appContext,hereafter.class);
                intent.putExtra("programmed",delay);
                intent.putExtra("crochet",prefs.getString("crochet",emptyString));
                requester.startActivityForResult(intent,activityRequestCode);
            }
            else
            {
                show();
            }

        }
        catch (Exception e)
        {
            Log.e("evenings",e.getMessage()+errorTag);

            if(prefs.getBoolean("masses",false))
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Called once a loadAndShow ad has loaded. It sets loadedFlow so show() picks the loadAndShow ad, then
     * counts and shows it like showPreloaded, but starts hereafter from currentActivity.
     */
    public static void showLoaded(Activity activity,long delay, String source) {
        // Reached from the AdMob onAdLoaded callback with the activity captured at load time.
        prefs = activity.getSharedPreferences("crow",Context.MODE_PRIVATE);
        loadedFlow = true;
        try
        {
            shownSource = source;
            SharedPreferences.Editor editor = prefs.edit();

            String currentDate = new Date(System.currentTimeMillis()).toString();
            String preferenceKey = "accessed"+ currentDate.replace(dateSeparator,emptyString)+ source;

            editor.putLong(preferenceKey,prefs.getLong(preferenceKey,0) + 1);

            preferenceKey = "accessed"+ currentDate.replace(dateSeparator,emptyString)+ prefs.getString("tripurari",emptyString);


            editor.putLong(preferenceKey,prefs.getLong(preferenceKey,0) + 1);

            editor.apply();
            prefs = activity.getSharedPreferences("crow",Context.MODE_PRIVATE);

            if (delay != 0) {
                // Writes "orig" from "chelsea" before hereafter starts, which does the same in its
                // own onCreate.
                prefs.edit().putString("orig",prefs.getString("chelsea",emptyString)).apply();
                // The Intent uses context from the last load call, and the launch comes from
                // currentActivity, so the host's onActivityResult must forward to this class.
                Intent intent= new Intent(context,hereafter.class);
                intent.putExtra("programmed",delay);
                intent.putExtra("crochet",prefs.getString("crochet",emptyString));
                currentActivity.startActivityForResult(intent,activityRequestCode);
            }
            else
            {
                show();
            }
        }
        catch (Exception e)
        {
            // Unlike the other catch blocks here, this one does not log; the error shows only as a
            // toast when "masses" is true.
            if(prefs.getBoolean("masses",false))
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    //destroying ad
    public static void destroy(Activity activity){

        try
        {
            if(networkName != null)
            {

                // For AdMob the references are only dropped. For Facebook, destroy() is called on
                // each ad but the fields keep their references.
                if(networkName.equals(admobType))
                {
                    if(admobInterstitialAlt != null)
                        admobInterstitialAlt = null;
                    if(admobInterstitial != null)
                        admobInterstitial = null;

                }else if(networkName.equals(facebookType))
                {
                    if(facebookInterstitialAlt != null)
                        facebookInterstitialAlt.destroy();
                    if(facebookInterstitial != null)
                        facebookInterstitial.destroy();
                }else if(networkName.equals(unityType))
                {
                    // nothing to release for unity
                }else
                {
                    if(prefs.getBoolean("masses",false))
                        Toast.makeText(activity,prefs.getString("strikes",emptyString),Toast.LENGTH_LONG).show();
                }
            }
        }
        catch (Exception e)
        {
            Log.e("evenings",e.getMessage());
                if(prefs.getBoolean("masses",false))
                Toast.makeText(activity,e.getMessage(),Toast.LENGTH_LONG).show();
        }

    }

    /**
     * The host activity has to forward its own onActivityResult here for a delayed ad to appear.
     */
    static void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Other request codes are ignored. A result other than RESULT_OK, such as when hereafter
        // is left with back, shows nothing.
        if(requestCode == activityRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                show();
            }
        }
    }


    static void show(){
        try {
            // The "digestion" value is copied to "orig" right before each network's show call.
            String temp = prefs.getString("digestion",emptyString);
            if(networkName.equals(admobType))
            {
                if(loadedFlow)
                {
                    // An empty slot shows nothing and gives no message.
                    if(admobInterstitial != null)
                    {
                        prefs.edit().putString("orig",temp).apply();
                        admobInterstitial.show();
                    }
                }else
                {
                    if(admobInterstitialAlt != null)
                    {
                        prefs.edit().putString("orig",temp).apply();
                        admobInterstitialAlt.show();
                    }
                }


            }else if(networkName.equals(facebookType))
            {

                if(loadedFlow)
                {
                    if(facebookInterstitial != null)
                    {
                        prefs.edit().putString("orig",temp).apply();
                        facebookInterstitial.show();
                    }

                }else
                {
                    if(facebookInterstitialAlt != null)
                    {
                        prefs.edit().putString("orig",temp).apply();
                        facebookInterstitialAlt.show();
                    }

                }


            }else if(networkName.equals(unityType))
            {

                if(loadedFlow)
                {
                    prefs.edit().putString("orig",temp).apply();
                    // Both Unity cases show in currentActivity, whichever activity asked. An id
                    // cleared by isPreloaded or a malformed load is passed as "".
                    UnityAds.show(currentActivity,unityPlacementId);
                }else
                {
                    prefs.edit().putString("orig",temp).apply();
                    UnityAds.show(currentActivity,unityPlacementIdAlt);
                }


            }else
            {
                if(prefs.getBoolean("masses",false))
                    Toast.makeText(appContext,prefs.getString("strikes",emptyString),Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception e)
        {
            Log.e("evenings",e.getMessage());
            if(prefs.getBoolean("masses",false))
                Toast.makeText(appContext,e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
