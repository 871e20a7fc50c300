/*
 * Keeps all interstitial state in static fields and loads, counts and shows ads from AdMob,
 * Facebook Audience Network or Unity Ads. The network is picked by comparing the name given to
 * setNetwork with three names that initialize reads from the "diameter" shared preferences, so
 * both must run before the other calls. preload loads an ad for a later showAd, while
 * preloadWithProcedure shows its ad as soon as it loads. showAd and showLoadedAd count the show,
 * then either call showPendingAd at once or, for a nonzero procedure, start the lokesh activity
 * and leave the showing to handleResult once it returns RESULT_OK. Shows and clicks are counted
 * per day, under keys made of a prefix, the day and a name.
 */
package com.jalvozo.wallpaperhd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

public class AdManager
{
    /**
     * Filled by preload for a later showAd; showPendingAd uses it only while autoShow is false.
     */
    public static InterstitialAd adMobInterstitial;
    private static com.facebook.ads.InterstitialAd facebookInterstitial;
    /**
     * These three names are compared with network through equals, so a network that matches none
     * of them takes each method's fallback branch.
     */
    private static String adMobNetwork;
    private static String facebookNetwork;
    private static String unityNetwork;
    private static String dateSeparator;
    /**
     * Tells showPendingAd which set of ads to show: the loaders from preloadWithProcedure when
     * true (set by showLoadedAd), or the preloaded ads when false (set by showAd).
     */
    private static boolean autoShow;
    /**
     * The activity passed to showAd; it must have the same local class name as currentActivity,
     * and it starts lokesh so that the result comes back to it.
     */
    private static Activity pendingActivity;
    private static Context toastContext;
    private static Context appContext;
    /**
     * The activity of the latest preload call. isAdReady and showAd accept a caller only when its
     * local class name matches this one.
     */
    private static Activity currentActivity;
    /**
     * The request code used to start lokesh; handleResult acts only on results that carry it.
     */
    private static int requestCode;
    /**
     * Raised by each preload and preloadWithProcedure call and reset only in initialize's first
     * run. While it is 0, isAdReady reports false.
     */
    private static int loadAttempts;
    private static AdRequest adRequest;
    /**
     * lastAdKey names the ad whose clicks preload's listeners count, and lastPromptKey does the
     * same for preloadWithProcedure. Listeners read them when they fire, so a later call with
     * another name takes the click.
     */
    public static String lastAdKey;
    public static String pendingAdKey;
    public static String currentAdKey;
    public static String lastPromptKey;
    private static String defaultRequestCode;
    private static String errorSuffix;
    private static String empty;
    private static String network;
    /**
     * The unityGameId and unityPlacement pair serves the auto-show path of preloadWithProcedure;
     * the Key pair below serves preload and showAd.
     */
    public static String unityGameId = "";
    public static String unityPlacement = "";
    public static String unityGameKey = "";
    public static String unityPlacementKey = "";
    /**
     * Lower-cases the name, so a stored network name can match only if it is lower case too; a
     * null argument throws.
     */
    public static void setNetwork(String s) { AdManager.network = s.toLowerCase(); }
    
    /**
     * The body runs only while facebookNetwork is null. A missing preference still gives an empty,
     * non-null string, so later calls change nothing, even from another Activity. The stored
     * request code must parse as an int, because nothing here catches the NumberFormatException.
     */
    public static void initialize(Activity context) {
        if (facebookNetwork == null) {
            prefs = context.getSharedPreferences("diameter", 0);

            AdManager.loadAttempts = 0;
            AdManager.empty = "";
            AdManager.errorSuffix = AdManager.prefs.getString("radiator", AdManager.empty);
            AdManager.defaultRequestCode = AdManager.prefs.getString("focus", AdManager.empty);
            AdManager.facebookNetwork = AdManager.prefs.getString("todays", AdManager.empty);
            AdManager.adMobNetwork = AdManager.prefs.getString("courtney", AdManager.empty);
            AdManager.unityNetwork = AdManager.prefs.getString("specifies", AdManager.empty);
            // Falls back to the "focus" value, so when both preferences are absent this parses an
            // empty string and throws.
            AdManager.requestCode = Integer.parseInt(AdManager.prefs.getString("vighneshvignesh", AdManager.defaultRequestCode));
            // Removed from the java.sql.Date text yyyy-mm-dd in every counter key, which leaves a
            // yyyymmdd day part. Until this runs the field is null, and building such a key
            // throws.
            AdManager.dateSeparator = "-";
        }
    }

    /**
     * Reassigned by most entry points and after each counter write; callbacks use whatever it
     * holds when they fire.
     */
    private static SharedPreferences prefs;
    
    /**
     * Reads today's show count for name, as written by showAd and showLoadedAd under "asheville"
     * plus day plus name, or 0 when nothing is stored. It throws if called before initialize,
     * since dateSeparator is still null.
     */
    public static long getShowCount(Activity context, String name) {
        String showsName = "asheville" + new Date(System.currentTimeMillis()).toString().replace(AdManager.dateSeparator, AdManager.empty) + name;

        prefs = context.getSharedPreferences("diameter", 0);
        return prefs.getLong(showsName, 0);
    }
    
    /**
     * Reads today's click count for name. Listeners raise it on a click, on leaving the app, or
     * when a Unity ad finishes COMPLETED or ERROR.
     */
    public static long getClickCount(Activity context, String name) {
        String clicksName = "calgary" + new Date(System.currentTimeMillis()).toString().replace(AdManager.dateSeparator, AdManager.empty) + name;

        prefs = context.getSharedPreferences("diameter", 0);
        return prefs.getLong(clicksName, 0);
    }
    
    /**
     * Counts every call for name, saving the new count before deciding, so calls that return false
     * still advance it. It returns true when the count has passed offset, the calls since then are
     * a multiple of interval, and the count under "glass" plus name is below limit. Example with
     * offset 2 and interval 3: calls 1 and 2 give false, call 3 gives step 0 and true, calls 4 and
     * 5 give false, call 6 gives true.
     */
    public static Boolean shouldShow(Activity context, String name, Long offset, Long interval, Long limit) {
        prefs = context.getSharedPreferences("diameter", 0);
        SharedPreferences.Editor editor = prefs.edit();
        String testsName = "positives" + name;
        Long testsCount = Long.valueOf(prefs.getLong(testsName, 0)) + 1;

        editor.putLong(testsName, testsCount);
        editor.apply();
        prefs = context.getSharedPreferences("diameter", 0);
        Long showsCount = prefs.getLong("glass" + name, 0);
        // interval must be nonzero, or the remainder below throws ArithmeticException; a null
        // argument throws when unboxed.
        Long step = testsCount - offset - 1;

        if(testsCount > offset && step % interval == 0 && showsCount < limit)
            return true;
        else
            return false;
    }

    /**
     * Loads an ad and shows it as soon as it is ready instead of waiting for showAd. AdMob goes
     * through showLoadedAd, which counts the show and honours procedure, while Facebook and Unity
     * call show directly with no show count. It uses its own loader fields and Unity ids, so an ad
     * held by preload stays in place.
     */
    public static void preloadWithProcedure(String adId, Activity context, final Long procedure, final String name) {
        prefs = context.getSharedPreferences("diameter", 0);
        try
        {
            currentActivity = context;
            toastContext = context;
            lastPromptKey = name;
            AdManager.currentAdKey = name;
            AdManager.loadAttempts++;
            // If setNetwork never ran, equals throws a NullPointerException, which the catch at
            // the end turns into a printed message.
            if (AdManager.network.equals(AdManager.adMobNetwork)) {
                adMobLoader = new InterstitialAd(context);
                adMobLoader.setAdUnitId(adId);
                adRequest = new AdRequest.Builder().build();
                adMobLoader.setAdListener(new AdListener() {
                    public void onAdLoaded() {
                        // destroyAd sets this field to null, so a load that finishes afterwards
                        // shows nothing.
                        if (adMobLoader != null)
                            showLoadedAd(currentActivity, procedure, name);
                    }

                    public void onAdFailedToLoad(int errorCode) {
                        // The error message is the numeric code followed by the errorSuffix text
                        // from initialize. It is always printed and shown as a toast only when the
                        // stored "reactor" flag is true.
                        String errorMessage = errorCode + errorSuffix;

                        System.out.println(errorMessage);
                        if (prefs.getBoolean("reactor", false))
                            Toast.makeText(AdManager.toastContext, errorMessage, Toast.LENGTH_LONG).show();
                    }

                    public void onAdOpened() {
                    }

                    public void onAdClosed() {
                    }

                    // Counts one click for today twice: under the key for lastPromptKey, and under
                    // the key for the name stored as "terminator", which keeps a shared total
                    // across names.
                    public void onAdLeftApplication() {
                        SharedPreferences.Editor editor = prefs.edit();
                        String curDateString = new Date(System.currentTimeMillis()).toString();
                        String clicksName = "calgary" + curDateString.replace(AdManager.dateSeparator, empty) + AdManager.lastPromptKey;

                        editor.putLong(clicksName, 1 + prefs.getLong(clicksName, 0));
                        clicksName = "calgary" + curDateString.replace(AdManager.dateSeparator, empty) + prefs.getString("terminator", empty);
                        editor.putLong(clicksName, 1 + prefs.getLong(clicksName, 0));
                        editor.apply();
                        // After applying, prefs points at the current activity's handle on the
                        // same preference file for later callbacks.
                        prefs = currentActivity.getSharedPreferences("diameter", 0);
                    }
                });
                adMobLoader.loadAd(adRequest);
            } else if (AdManager.network.equals(AdManager.facebookNetwork)) {
                facebookLoader = new com.facebook.ads.InterstitialAd(context, adId);
                facebookLoader.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, com.facebook.ads.AdError adError) {
                        String errorMessage = adError.getErrorMessage();

                        System.out.println(errorMessage);
                        if (prefs.getBoolean("reactor", false))
                            Toast.makeText(AdManager.toastContext, errorMessage, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // The Facebook ad is shown straight away, with no show count and no
                        // procedure step.
                        if (facebookLoader != null)
                            facebookLoader.show();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor editor = prefs.edit();
                        String curDateString = new Date(System.currentTimeMillis()).toString();
                        String clicksName = "calgary" + curDateString.replace(AdManager.dateSeparator, empty) + AdManager.lastPromptKey;

                        editor.putLong(clicksName, 1 + prefs.getLong(clicksName, 0));
                        clicksName = "calgary" + curDateString.replace(AdManager.dateSeparator, empty) + prefs.getString("terminator", empty);
                        editor.putLong(clicksName, 1 + prefs.getLong(clicksName, 0));
                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("diameter", 0);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                });
                facebookLoader.loadAd();
            } else if (AdManager.network.equals(AdManager.unityNetwork)) {
                // A Unity id has the form game#placement. Any other number of parts leaves both
                // ids empty and only shows the "trance" message.
                String[] ids = adId.split("#");
                unityGameId = "";
                unityPlacement = "";
                if (ids.length == 2) {
                    unityGameId = ids[0];
                    unityPlacement = ids[1];
                    // A placement that is already ready is shown at once; otherwise it is shown
                    // when initialize reports it ready.
                    if (!UnityAds.isReady(unityPlacement))
                        UnityAds.initialize(currentActivity, unityGameId, new IUnityAdsListener() {
                            public void onUnityAdsReady(String placementId) {
                                if (placementId.equals(AdManager.unityPlacement))
                                    UnityAds.show(currentActivity, AdManager.unityPlacement);
                            }

                            public void onUnityAdsStart(String placementId) {
                            }

                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState state) {
                                // COMPLETED and ERROR both add to today's two click counters,
                                // while SKIPPED adds nothing.
                                if (state == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String curDateString = new Date(System.currentTimeMillis()).toString();
                                    String clicksName = "calgary" + curDateString.replace(AdManager.dateSeparator, empty) + AdManager.lastPromptKey;

                                    editor.putLong(clicksName, 1 + prefs.getLong(clicksName, 0));
                                    clicksName = "calgary" + curDateString.replace(AdManager.dateSeparator, empty) + prefs.getString("terminator", empty);
                                    editor.putLong(clicksName, 1 + prefs.getLong(clicksName, 0));
                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("diameter", 0);
                                } else if (state == UnityAds.FinishState.SKIPPED) {
                                } else if (state == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String curDateString = new Date(System.currentTimeMillis()).toString();
                                    String clicksName = "calgary" + curDateString.replace(AdManager.dateSeparator, empty) + AdManager.lastPromptKey;

                                    editor.putLong(clicksName, 1 + prefs.getLong(clicksName, 0));
                                    clicksName = "calgary" + curDateString.replace(AdManager.dateSeparator, empty) + prefs.getString("terminator", empty);
                                    editor.putLong(clicksName, 1 + prefs.getLong(clicksName, 0));
                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("diameter", 0);
                                }
                            }

                            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                                System.out.println(message);
                                if (prefs.getBoolean("reactor", false))
                                    Toast.makeText(AdManager.toastContext, message, Toast.LENGTH_LONG).show();
                            }
                        }, prefs.getBoolean("reactor", false));
                    else
                        UnityAds.show(currentActivity, unityPlacement);
                }
                else
                {
                    if (prefs.getBoolean("reactor", false))
                        Toast.makeText(toastContext, prefs.getString("trance", empty), Toast.LENGTH_LONG).show();
                }
            }
        }
        catch (Exception e) {
            // Any exception from the steps above ends here, including one from a null network or a
            // bad ad id, and nothing is retried.
            String errorMessage = e.getMessage();

            System.out.println(errorMessage);
            if (prefs.getBoolean("reactor", false))
                Toast.makeText(toastContext, errorMessage, Toast.LENGTH_LONG).show();
        }
    }
    
    /**
     * Loads an ad to be shown later by showAd, without showing it. Its listeners count clicks
     * under lastAdKey. It fills adMobInterstitial, facebookInterstitial and the
     * unityGameKey/unityPlacementKey pair, which showPendingAd uses while autoShow is false.
     */
    public static void preload(String adId, final Activity context, String name) {
        prefs = context.getSharedPreferences("diameter", 0);
        try
        {
            currentActivity = context;
            toastContext = context;
            AdManager.lastAdKey = name;
            AdManager.currentAdKey = name;
            loadAttempts++;
            if (AdManager.network.equals(AdManager.adMobNetwork)) {
                adMobInterstitial = new InterstitialAd(context);
                adMobInterstitial.setAdUnitId(adId);
                adRequest = new AdRequest.Builder().build();
                adMobInterstitial.setAdListener(new AdListener() {
                    // Nothing happens on load; isAdReady asks the ad for its loaded state instead.
                    public void onAdLoaded() {
                    }

                    public void onAdFailedToLoad(int errorCode) {
                        String errorMessage = errorCode + errorSuffix;

                        Log.e("fisher", errorMessage);
                        if (prefs.getBoolean("reactor", false))
                            Toast.makeText(AdManager.toastContext, errorMessage, Toast.LENGTH_LONG).show();
                    }

                    public void onAdOpened() {
                    }

                    public void onAdClosed() {
                    }

                    public void onAdLeftApplication() {
                        SharedPreferences.Editor editor = prefs.edit();
                        String curDateString = new Date(System.currentTimeMillis()).toString();
                        String clicksName = "calgary" + curDateString.replace(AdManager.dateSeparator, empty) + AdManager.lastAdKey;

                        editor.putLong(clicksName, 1 + prefs.getLong(clicksName, 0));
                        clicksName = "calgary" + curDateString.replace(AdManager.dateSeparator, empty) + prefs.getString("terminator", empty);
                        editor.putLong(clicksName, 1 + prefs.getLong(clicksName, 0));
                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("diameter", 0);
                    }
                });
                adMobInterstitial.loadAd(adRequest);
            }
            else if (AdManager.network.equals(AdManager.facebookNetwork)) {
                facebookInterstitial = new com.facebook.ads.InterstitialAd(context, adId);
                facebookInterstitial.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, com.facebook.ads.AdError adError) {
                        // The log line gets errorSuffix appended, while the toast shows the bare
                        // message.
                        String errorMessage = adError.getErrorMessage() + AdManager.errorSuffix;

                        Log.e("fisher", errorMessage);
                        if (prefs.getBoolean("reactor", false))
                            Toast.makeText(AdManager.toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor editor = prefs.edit();
                        String curDateString = new Date(System.currentTimeMillis()).toString();
                        String clicksName = "calgary" + curDateString.replace(AdManager.dateSeparator, empty) + AdManager.lastAdKey;

                        editor.putLong(clicksName, 1 + prefs.getLong(clicksName, 0));
                        clicksName = "calgary" + curDateString.replace(AdManager.dateSeparator, empty) + prefs.getString("terminator", empty);
                        editor.putLong(clicksName, 1 + prefs.getLong(clicksName, 0));
                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("diameter", 0);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                });
                facebookInterstitial.loadAd();
            } else if (AdManager.network.equals(AdManager.unityNetwork)) {
                String[] ids = adId.split("#");
                unityGameKey = "";
                unityPlacementKey = "";
                if (ids.length == 2) {
                    unityGameKey = ids[0];
                    unityPlacementKey = ids[1];
                    // Unity is initialized only while the placement is not ready. This listener
                    // never shows an ad, so the ad waits for showAd, and isAdReady checks the same
                    // placement.
                    if (!UnityAds.isReady(unityPlacementKey))
                        UnityAds.initialize(currentActivity, unityGameKey, new IUnityAdsListener() {
                            public void onUnityAdsReady(String placementId) {
                            }

                            public void onUnityAdsStart(String placementId) {
                            }

                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState state) {
                                if (state == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String curDateString = new Date(System.currentTimeMillis()).toString();
                                    String clicksName = "calgary" + curDateString.replace(AdManager.dateSeparator, empty) + AdManager.lastAdKey;

                                    editor.putLong(clicksName, 1 + prefs.getLong(clicksName, 0));
                                    clicksName = "calgary" + curDateString.replace(AdManager.dateSeparator, empty) + prefs.getString("terminator", empty);
                                    editor.putLong(clicksName, 1 + prefs.getLong(clicksName, 0));
                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("diameter", 0);
                                } else if (state == UnityAds.FinishState.SKIPPED) {
                                } else if (state == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String curDateString = new Date(System.currentTimeMillis()).toString();
                                    String clicksName = "calgary" + curDateString.replace(AdManager.dateSeparator, empty) + AdManager.lastAdKey;

                                    editor.putLong(clicksName, 1 + prefs.getLong(clicksName, 0));
                                    clicksName = "calgary" + curDateString.replace(AdManager.dateSeparator, empty) + prefs.getString("terminator", empty);
                                    editor.putLong(clicksName, 1 + prefs.getLong(clicksName, 0));
                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("diameter", 0);
                                }
                            }

                            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                                System.out.println(message);
                                if (prefs.getBoolean("reactor", false))
                                    Toast.makeText(AdManager.toastContext, message, Toast.LENGTH_LONG).show();
                            }
                        }, prefs.getBoolean("reactor", false));
                }
            }
            else
            {
                // Reached only when network matches none of the three stored names.
                if (prefs.getBoolean("reactor", false))
                    Toast.makeText(toastContext, toastContext.getSharedPreferences("diameter", 0).getString("trance", empty), Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception e) {
            String errorMessage = e.getMessage();

            System.out.println(errorMessage);
            Log.e("fisher", errorMessage + errorSuffix);
            if (prefs.getBoolean("reactor", false))
                Toast.makeText(toastContext, errorMessage, Toast.LENGTH_LONG).show();
        }
    }
    
    /**
     * Returns true only when the latest preload came from an activity of the same class as
     * context, at least one load has started, and the chosen network reports its preloaded ad
     * ready. Any other network, or an exception, ends in false after an optional toast.
     */
    public static boolean isAdReady(Activity context) {
        if (currentActivity == null)
            return false;

        if (context == null)
            return false;

        prefs = context.getSharedPreferences("diameter", 0);

        // Activities are compared by local class name, so a new instance of the preloading
        // activity passes this check.
        if (!currentActivity.getLocalClassName().equals(context.getLocalClassName()))
            return false;

        try {
            if (loadAttempts == 0)
                return false;

            if (AdManager.network.equals(AdManager.adMobNetwork)) {
                if (adMobInterstitial == null)
                    return false;
                else
                    return adMobInterstitial.isLoaded();
            } else if (AdManager.network.equals(AdManager.facebookNetwork)) {
                if (facebookInterstitial == null)
                    return false;
                else
                    return facebookInterstitial.isAdLoaded();
            } else if (AdManager.network.equals(AdManager.unityNetwork)) {
                // The Unity check also blanks the auto-show Unity ids from preloadWithProcedure.
                unityGameId = "";
                unityPlacement = "";
                return UnityAds.isReady(unityPlacementKey);
            }
            else
            {
                if (prefs.getBoolean("reactor", false))
                    Toast.makeText(appContext, prefs.getString("trance", empty), Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception e) {
            Log.e("fisher", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("reactor", false))
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }

        return false;
    }

    private static InterstitialAd adMobLoader;
    private static com.facebook.ads.InterstitialAd facebookLoader;
    /**
     * Shows the preloaded ad, with autoShow false, only from an activity of the same class as the
     * one that preloaded it. Any other caller gets the "omaha" message, and nothing is counted.
     * Otherwise it adds one to today's show counters for name and for the "terminator" name, then
     * shows the ad at once when procedure is 0, or starts lokesh and leaves the showing to
     * handleResult.
     */
    public static void showAd(Activity context, long procedure, String name) {
        prefs = context.getSharedPreferences("diameter", 0);

        AdManager.autoShow = false;
        try
        {
            pendingActivity = context;
            appContext = context.getApplicationContext();
            // If no preload has run, currentActivity is null and this throws into the catch, so
            // nothing is counted or shown.
            if (!currentActivity.getLocalClassName().equals(pendingActivity.getLocalClassName())) {
                if (prefs.getBoolean("reactor", false)) {
                    Toast.makeText(appContext, prefs.getString("omaha", empty), Toast.LENGTH_LONG).show();
                }
                return;
            }

            AdManager.pendingAdKey = name;
            SharedPreferences.Editor editor = prefs.edit();
            String curDateString = new Date(System.currentTimeMillis()).toString();
            // The key is the prefix, then the day as yyyymmdd, then the ad name.
            String showsName = "asheville" + curDateString.replace(AdManager.dateSeparator, empty) + name;

            editor.putLong(showsName, 1 + prefs.getLong(showsName, 0));
            showsName = "asheville" + curDateString.replace(AdManager.dateSeparator, empty) + prefs.getString("terminator", empty);
            editor.putLong(showsName, 1 + prefs.getLong(showsName, 0));
            editor.apply();
            prefs = context.getSharedPreferences("diameter", 0);

            if (procedure == 0)
                showPendingAd();
            else {
                // lokesh receives procedure and the stored "viewpoints" text.
                Intent intent = new Intent(appContext, lokesh.class);
                intent.putExtra("procedure", procedure);
                intent.putExtra("viewpoints", prefs.getString("viewpoints", empty));
                pendingActivity.startActivityForResult(intent, AdManager.requestCode);
            }
        }
        catch (Exception e) {
            String errorMessage = e.getMessage();

            Log.e("fisher", errorMessage + errorSuffix);
            if (prefs.getBoolean("reactor", false))
                Toast.makeText(appContext, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Called from the AdMob listener of preloadWithProcedure. It sets autoShow so that
     * showPendingAd picks the loader fields, and it counts the show the same way showAd does, but
     * it skips the activity check.
     */
    public static void showLoadedAd(Activity context, long procedure, String name) {
        prefs = context.getSharedPreferences("diameter", 0);

        AdManager.autoShow = true;
        try
        {
            AdManager.pendingAdKey = name;
            SharedPreferences.Editor editor = prefs.edit();
            String curDateString = new Date(System.currentTimeMillis()).toString();
            String showsName = "asheville" + curDateString.replace(AdManager.dateSeparator, empty) + name;

            editor.putLong(showsName, 1 + prefs.getLong(showsName, 0));
            showsName = "asheville" + curDateString.replace(AdManager.dateSeparator, empty) + prefs.getString("terminator", empty);
            editor.putLong(showsName, 1 + prefs.getLong(showsName, 0));
            editor.apply();
            prefs = context.getSharedPreferences("diameter", 0);

            if (procedure == 0)
                showPendingAd();
            else {
                // Before lokesh starts, "areas" gets the "histories" value; showPendingAd later
                // overwrites it with the "hoover" value just before the ad appears.
                prefs.edit().putString("areas", prefs.getString("histories", empty)).apply();
                Intent intent = new Intent(toastContext, lokesh.class);
                intent.putExtra("procedure", procedure);
                intent.putExtra("viewpoints", prefs.getString("viewpoints", empty));
                currentActivity.startActivityForResult(intent, AdManager.requestCode);
            }
        }
        catch (Exception e) {
            if (prefs.getBoolean("reactor", false))
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the pending ad when a result carries the stored request code and RESULT_OK; every
     * other result leaves the ad unshown. The parameter shadows the field, which is why the field
     * is named as AdManager.requestCode.
     */
    static void handleResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == AdManager.requestCode) {
            if (resultCode == Activity.RESULT_OK)
                showPendingAd();
        }
    }

    /**
     * Picks the ad by network and autoShow, and copies the "hoover" value into "areas" just before
     * each show. An AdMob or Facebook object that is null shows nothing. It uses prefs as left by
     * an earlier call.
     */
    static void showPendingAd() {
        try
        {
            String mediaSource = prefs.getString("hoover", empty);
            if (AdManager.network.equals(AdManager.adMobNetwork)) {
                if (AdManager.autoShow) {
                    if (adMobLoader != null) {
                        prefs.edit().putString("areas", mediaSource).apply();
                        adMobLoader.show();
                    }
                } else {
                    if (adMobInterstitial != null) {
                        prefs.edit().putString("areas", mediaSource).apply();
                        adMobInterstitial.show();
                    }
                }
            } else if (AdManager.network.equals(AdManager.facebookNetwork)) {
                if (AdManager.autoShow) {
                    if (facebookLoader != null) {
                        prefs.edit().putString("areas", mediaSource).apply();
                        facebookLoader.show();
                    }
                } else {
                    if (facebookInterstitial != null) {
                        prefs.edit().putString("areas", mediaSource).apply();
                        facebookInterstitial.show();
                    }
                }
            } else if (AdManager.network.equals(AdManager.unityNetwork)) {
                // Unity shows by placement id: the one from preloadWithProcedure when autoShow is
                // true, otherwise the one from preload.
                if (AdManager.autoShow) {
                    prefs.edit().putString("areas", mediaSource).apply();
                    UnityAds.show(currentActivity, unityPlacement);
                } else {
                    prefs.edit().putString("areas", mediaSource).apply();
                    UnityAds.show(currentActivity, unityPlacementKey);
                }
            }
            else
            {
                if (prefs.getBoolean("reactor", false))
                    Toast.makeText(appContext, prefs.getString("trance", empty), Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception e) {
            Log.e("fisher", e.getMessage());
            if (prefs.getBoolean("reactor", false))
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    
    /**
     * Releases the current network's ads. Facebook ads are destroyed but their fields keep the
     * references, while the AdMob fields are only set to null, which also cancels a pending show
     * in preloadWithProcedure. A null network does nothing.
     */
    public static void destroyAd(Activity context) {
        try
        {
            if(AdManager.network != null)
            {
                if (AdManager.network.equals(AdManager.adMobNetwork)) {
                    if (adMobInterstitial != null) {
                        adMobInterstitial = null;
                    }
                    if (adMobLoader != null) {
                        adMobLoader = null;
                    }
                } else if (AdManager.network.equals(AdManager.facebookNetwork)) {
                    if (facebookInterstitial != null) {
                        facebookInterstitial.destroy();
                    }
                    if (facebookLoader != null) {
                        facebookLoader.destroy();
                    }
                } else if (AdManager.network.equals(AdManager.unityNetwork)) {
                    // Unity ads need no cleanup
                } else if (!AdManager.network.equals(AdManager.unityNetwork)) {
                    // Any network name other than the three stored ones only gets the "trance"
                    // message.
                    if (prefs.getBoolean("reactor", false))
                        Toast.makeText(context, prefs.getString("trance", empty), Toast.LENGTH_LONG).show();
                }
            }
        }
        catch (Exception e) {
            Log.e("fisher", e.getMessage());
            if (prefs.getBoolean("reactor", false))
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
