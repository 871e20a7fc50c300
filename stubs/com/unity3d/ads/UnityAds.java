// Stand-in for Unity Ads (not served here), an ad service: initialize makes every placement the
// app has asked about ready and tells the listener so on the main looper; show starts a ready
// placement. Finishes come from a person watching the ad, so none are made up here.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { }

    private static final Set<String> asked = new HashSet<String>();
    private static final Set<String> ready = new HashSet<String>();
    private static IUnityAdsListener listener;

    public static boolean isReady(String placementId) {
        asked.add(placementId);
        return ready.contains(placementId);
    }

    public static void initialize(Activity activity, String gameId, final IUnityAdsListener listener, boolean testMode) {
        UnityAds.listener = listener;
        Handler main = new Handler(Looper.getMainLooper());
        for (final String placementId : asked) {
            ready.add(placementId);
            main.post(new Runnable() {
                public void run() {
                    listener.onUnityAdsReady(placementId);
                }
            });
        }
    }

    public static void show(Activity activity, String placementId) {
        if (ready.contains(placementId)) listener.onUnityAdsStart(placementId);
    }
}
