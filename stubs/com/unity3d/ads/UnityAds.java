// Stand-in for the Unity Ads SDK; no ad server is reached. Once initialized with a game id, every
// placement asked about is ready; showing a ready placement logs it and completes. Every listener
// given to initialize hears every event, on the main looper after the call returns.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class UnityAds {

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { INITIALIZE_FAILED, SHOW_ERROR }

    private static final List<IUnityAdsListener> listeners = new ArrayList<>();
    private static final Set<String> placements = new LinkedHashSet<>();
    private static boolean initialized;

    private UnityAds() {
    }

    /**
     * The testMode argument is ignored here, unlike the Unity Ads SDK, where it makes the SDK
     * serve test ads.
     */
    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener, boolean testMode) {
        listeners.add(listener);
        if (gameId.isEmpty()) {
            post(() -> {
                for (IUnityAdsListener l : listeners) {
                    l.onUnityAdsError(UnityAdsError.INITIALIZE_FAILED, "No game id");
                }
            });
        } else if (!initialized) {
            initialized = true;
            for (String placementId : placements) {
                reportReady(placementId);
            }
        }
    }

    /**
     * Any placement asked about becomes ready in this stub, unlike the Unity Ads SDK, where only
     * placements configured for the game get ready.
     */
    public static boolean isReady(String placementId) {
        if (placements.add(placementId) && initialized) {
            reportReady(placementId);
        }
        return initialized;
    }

    public static void show(Activity activity, final String placementId) {
        if (initialized && placements.contains(placementId)) {
            Log.i("Ads", "unity placement shown: " + placementId);
            post(() -> {
                for (IUnityAdsListener l : listeners) {
                    l.onUnityAdsStart(placementId);
                }
                for (IUnityAdsListener l : listeners) {
                    l.onUnityAdsFinish(placementId, FinishState.COMPLETED);
                }
            });
        } else {
            post(() -> {
                for (IUnityAdsListener l : listeners) {
                    l.onUnityAdsError(UnityAdsError.SHOW_ERROR, "Placement " + placementId + " is not ready");
                }
            });
        }
    }

    private static void reportReady(final String placementId) {
        post(() -> {
            for (IUnityAdsListener l : listeners) {
                l.onUnityAdsReady(placementId);
            }
        });
    }

    private static void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }
}
