/*
 * Shared Robolectric fixture for the app's tests: launching activities, running the main looper,
 * and reading or writing the "crow" preferences file where the app keeps its decoded settings and
 * counters. Most tests first launch once so the app fills its settings. They then read values such
 * as the database path pieces, cache or publish an ad config, and launch again to see how the app
 * reacts. Reads of the remote node and waits for background work both idle the main looper, so
 * queued callbacks run before anything is returned or asserted.
 */
package com.veltarix.wallpaper.hdwallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** What the tests share: launching the app as a user does, and reading what it stored. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppCase {

    /**
     * Robolectric gives each test a fresh application, so preferences start empty in every test.
     */
    final Application app = RuntimeEnvironment.getApplication();

    SharedPreferences prefs() {
        return app.getSharedPreferences("crow", Context.MODE_PRIVATE);
    }

    /** A value the app decoded from res/raw/defence. */
    String setting(String key) {
        // A missing key yields "", so before the first launch every setting reads as empty.
        return prefs().getString(key, "");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for work done on background threads. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Stops after 250 rounds of 20 ms, about five seconds, without failing; the caller's next
        // assertion reports a timeout.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
    }

    shantinath launch() {
        return open(shantinath.class, null);
    }

    <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start and resume; the idle that follows runs
        // whatever those steps posted to the main looper, such as ad loads.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    void installPlayServices() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** The config the app cached under "samir". */
    acta cached() {
        // Gson returns null for the empty string, so this is null until the app has cached a
        // config.
        return new Gson().fromJson(setting("samir"), acta.class);
    }

    void cache(long count, acta config) {
        // apply() updates the in-memory preferences at once, so a launch right after sees this
        // count and config together.
        prefs().edit().putLong("dharmendra", count).putString("samir", new Gson().toJson(config)).apply();
    }

    DatabaseReference node() {
        // Both path pieces come from settings, so a launch must have run first or the path is just
        // "".
        return FirebaseDatabase.getInstance().getReference(setting("pushpak") + setting("mounted"));
    }

    void publish(long count, acta config) {
        gajananvihari remote = new gajananvihari();
        remote.siddheshwar = count;
        remote.coins = config;
        node().setValue(remote);
    }

    gajananvihari remote() {
        // The anonymous listener can only write to a final local, so the value travels out through
        // this holder.
        AtomicReference<gajananvihari> value = new AtomicReference<>();
        node().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                value.set(dataSnapshot.getValue(gajananvihari.class));
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        // Idling delivers the single-value callback; if the node is empty or nothing arrived, the
        // method returns null.
        idle();
        return value.get();
    }

    /** An ad-slot line for the network named by the settings key, always due. */
    String slot(String networkKey, long delay, String unitId) {
        // For example, slot("ventures", 0, "u") gives "5, 0, 5, 0, 1, 100000, <network>, u".
        // Threshold 0 and stride 1 make it due on every check.
        return "5, " + delay + ", 5, 0, 1, 100000, " + setting(networkKey) + ", " + unitId;
    }

    /** The ads the stand-ins showed. */
    static List<String> shownAds() {
        List<String> shown = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
            // Keeps only the text after the last space, so "facebook interstitial shown:
            // facebook-unit" becomes "facebook-unit"; a unit id containing a space would be cut
            // short.
            shown.add(item.msg.substring(item.msg.lastIndexOf(' ') + 1));
        }
        return shown;
    }
}
