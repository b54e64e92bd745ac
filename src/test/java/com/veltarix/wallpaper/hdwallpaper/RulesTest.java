/*
 * Tests the rules the jobs rest on: the slot-line parser sugar, the static grouped helpers for due
 * checks, daily counts and preloads, the wait screen, and the follow-up screen's lifecycle and
 * buttons. It also covers config sync by count, a refused permission, and the config's sneak
 * value. Most tests launch once to get settings and a cached config. They then write a changed
 * config to the cache with count 150, or publish it to the node, and launch again.
 */
package com.veltarix.wallpaper.hdwallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** The rules, branches and error paths that the jobs rest on. */
public class RulesTest extends AppCase {

    @Test
    public void sugarParsesASlotLineAndFallsBackToNoSlot() {
        // Fields in order: maxShows, delay, maxClicks, threshold, stride, rollLimit, network,
        // unitId. A stride of 0 comes back as 1, the network is lowercased, and spaces are removed
        // from the unit, so "unit 1" becomes "unit1".
        sugar good = new sugar("3, 10, 5, 2, 0, 7, AdMob, unit 1");
        assertArrayEquals(new long[] {3, 10, 5, 2, 1, 7},
                new long[] {good.maxShows, good.delay, good.maxClicks, good.threshold, good.stride, good.rollLimit});
        assertEquals("admob", good.network);
        assertEquals("unit1", good.unitId);

        // A missing unit field, a non-number in the first or fourth field, or an empty sixth field
        // each yields the empty slot: zero counts and an empty network.
        for (String bad : new String[] {"3, 10, 5, 2, 0, 7, admob", "x, 10, 5, 2, 0, 7, admob, unit",
                "3, 10, 5, two, 0, 7, admob, unit", "3, 10, 5, 2, 0, , admob, unit"}) {
            sugar none = new sugar(bad);
            assertEquals(0, none.maxShows);
            assertEquals(0, none.stride);
            assertEquals("", none.network);
        }
    }

    @Test
    public void isDuePastTheThresholdEveryStrideUnderTheRollLimit() {
        shantinath activity = launch();
        // With the counter under "shirish" + tag seeded to 4, threshold 2, stride 3 and roll limit
        // 5, calls 1 to 7 are due only on the third and sixth.
        prefs().edit().putLong("shirishtag", 4).apply();
        boolean[] due = new boolean[7];
        for (int i = 0; i < due.length; i++) {
            due[i] = grouped.isDue(activity, "tag", 2L, 3L, 5L);
        }
        assertArrayEquals(new boolean[] {false, false, true, false, false, true, false}, due);

        // Reseeded to 5, the second call is not due.
        prefs().edit().putLong("shirishtag", 5).apply();
        grouped.isDue(activity, "tag", 2L, 3L, 5L);
        assertFalse(grouped.isDue(activity, "tag", 2L, 3L, 5L));
    }

    @Test
    public void dailyCountersCountShowsAndClicksAndCapTheSlot() {
        launch();
        installPlayServices();
        acta config = cached();
        // A maxShows of 1 lets the ad show on one launch only: the second launch adds nothing to
        // the log. Both counters named by "nalin" and "tripurari" read 1.
        config.mediator21 = "1, 0, 5, 0, 1, 100000, " + setting("ventures") + ", capped-unit";
        publish(20, config);
        shantinath activity = launch();
        assertEquals(1, grouped.showsToday(activity, setting("nalin")));
        assertEquals(1, grouped.showsToday(activity, setting("tripurari")));
        launch();
        assertEquals(List.of("capped-unit"), shownAds());

        // A Unity slot is counted as a click, not only a show, for both counter keys.
        config.mediator21 = slot("activex", 0, "game#counted-placement");
        publish(21, config);
        activity = launch();
        assertEquals(1, grouped.clicksToday(activity, setting("nalin")));
        assertEquals(1, grouped.clicksToday(activity, setting("tripurari")));
    }

    @Test
    public void isPreloadedRefusesAFailedLoadAnUnknownNetworkAndAnotherScreen() {
        launch();
        acta config = cached();
        // An empty unit id fails to preload, as does the unknown network "nonet". A valid slot is
        // preloaded on the gallery but not on the follow-up screen.
        config.mediator22 = slot("ventures", 0, "");
        cache(150, config);
        assertFalse(grouped.isPreloaded(launch()));

        config.mediator22 = slot("ventures", 0, "unit").replace(setting("ventures"), "nonet");
        cache(150, config);
        assertFalse(grouped.isPreloaded(launch()));

        config.mediator22 = slot("ventures", 0, "unit");
        cache(150, config);
        shantinath gallery = launch();
        assertTrue(grouped.isPreloaded(gallery));
        gallery.findViewById(R.id.prince).performClick();
        assertFalse(grouped.isPreloaded(open(radhatanaya.class, shadowOf(gallery).getNextStartedActivity())));
    }

    @Test
    public void waitScreenWithoutDelayStaysAndReturnsNothing() {
        // With no "programmed" extra the wait screen stays open even after 10 seconds and leaves
        // the result as RESULT_CANCELED.
        hereafter wait = open(hereafter.class, new Intent(app, hereafter.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(wait.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(wait).getResultCode());
    }

    @Test
    public void followUpStaysAfterTheWaitScreenAndClosesAfterALink() {
        shantinath gallery = launch();
        gallery.findViewById(R.id.prince).performClick();
        ActivityController<radhatanaya> followUp =
                Robolectric.buildActivity(radhatanaya.class, shadowOf(gallery).getNextStartedActivity()).setup();

        // With "orig" set to "chelsea", a pause and resume keeps the follow-up open and sets
        // "orig" to "balachandrav". With "fading" it finishes.
        prefs().edit().putString("orig", setting("chelsea")).apply();
        followUp.pause().resume();
        assertFalse(followUp.get().isFinishing());
        assertEquals(setting("balachandrav"), setting("orig"));

        prefs().edit().putString("orig", setting("fading")).apply();
        followUp.pause().resume();
        assertTrue(followUp.get().isFinishing());
    }

    /** Launches with a cached config and a remote node, each with its own ad, and tells which showed. */
    private List<String> sync(long cachedCount, Long remoteCount) {
        acta config = cached();
        config.mediator21 = slot("ventures", 0, "cached-unit");
        cache(cachedCount, config);
        if (remoteCount == null) {
            node().setValue(null);
        } else {
            config.mediator21 = slot("ventures", 0, "remote-unit");
            publish(remoteCount, config);
        }
        // The log builds up across launches within a test, so only the entries added by this
        // launch are returned.
        int before = shownAds().size();
        launch();
        return shownAds().subList(before, shownAds().size());
    }

    @Test
    public void remoteSyncKeepsOrFetchesTheConfigByItsCount() {
        launch();
        // Traced cases: without Play Services the cached ad shows and nothing is written. Equal
        // counts 7 and 7 keep the cache. Counts 7 and 999 fetch the remote config and store 999. A
        // cached count of default + 50 against 999 keeps the cache. Cached 7 with an empty node
        // shows nothing, writes the default count and resets the cached slot to "".
        long defaultCount = Long.parseLong(setting("fringe"));
        assertEquals(List.of("cached-unit"), sync(defaultCount + 50, null));
        assertNull(remote());

        installPlayServices();
        assertEquals(List.of("cached-unit"), sync(7, 7L));
        assertEquals(List.of("remote-unit"), sync(7, 999L));
        assertEquals(999, prefs().getLong("dharmendra", 0));
        assertEquals(List.of("cached-unit"), sync(defaultCount + 50, 999L));
        assertEquals(defaultCount + 50, prefs().getLong("dharmendra", 0));

        assertEquals(List.of(), sync(7, null));
        assertEquals(defaultCount, remote().siddheshwar);
        assertEquals(defaultCount, prefs().getLong("dharmendra", 0));
        assertEquals("", cached().mediator21);
    }

    @Test
    public void refusedStoragePermissionSavesNothing() {
        shantinath activity = launch();
        activity.findViewById(R.id.aadarsh).performClick();
        // Takes the permission request off the queue, so the null check below sees only what the
        // refusal started.
        shadowOf(activity).getNextStartedActivity();
        activity.onRequestPermissionsResult(0, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED});
        // After a refusal nothing is started, nothing is inserted and "shreyas" stays 0.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(shadowOf(app.getContentResolver()).getInsertStatements().isEmpty());
        assertEquals(0, prefs().getLong("shreyas", 0));
    }

    @Test
    public void debugSneakSkipsTheGallerySlotsAndShowsAdToasts() {
        launch();
        acta config = cached();
        // With sneak set to setting "stunning", the app sets "masses", skips the gallery slot and
        // shows no ad. The follow-up slot with the unknown network "nonet" yields a toast with
        // setting "strikes".
        config.sneak = setting("stunning");
        config.mediator21 = slot("ventures", 0, "skipped-unit");
        config.mediator32 = slot("ventures", 0, "unit").replace(setting("ventures"), "nonet");
        cache(150, config);
        shantinath gallery = launch();
        assertTrue(prefs().getBoolean("masses", false));
        assertTrue(shownAds().isEmpty());

        gallery.findViewById(R.id.prince).performClick();
        open(radhatanaya.class, shadowOf(gallery).getNextStartedActivity());
        assertEquals(setting("strikes"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void followUpButtonsFallBackToTheWebPageOpenTheLinkAndClose() {
        launch();
        acta config = cached();
        // The uppercased "fourteen" is still matched, so woven is compared case-insensitively.
        config.woven = setting("fourteen").toUpperCase();
        cache(150, config);
        shantinath gallery = launch();
        gallery.findViewById(R.id.prince).performClick();
        Intent followUpIntent = shadowOf(gallery).getNextStartedActivity();
        radhatanaya followUp = open(radhatanaya.class, followUpIntent);

        // With no store installed, the first press opens "yatin" plus the package name with no
        // component, leaving the choice of app to the system.
        followUp.findViewById(R.id.rude).performClick();
        Intent web = shadowOf(followUp).getNextStartedActivity();
        assertNull(web.getComponent());
        assertEquals(setting("yatin") + app.getPackageName(), web.getDataString());

        followUp.findViewById(R.id.rude).performClick();
        Intent link = shadowOf(followUp).getNextStartedActivity();
        // The second press opens "motivated" + "subversion" with every flag bit of "nishkama" set,
        // and sets "orig" to "fading".
        assertEquals(setting("motivated") + setting("subversion"), link.getDataString());
        assertEquals(Integer.parseInt(setting("nishkama")), link.getFlags() & Integer.parseInt(setting("nishkama")));
        assertEquals(setting("fading"), setting("orig"));

        // Each of the two other buttons closes the follow-up screen; a fresh instance tests the
        // second.
        followUp.findViewById(R.id.dhruv).performClick();
        assertTrue(followUp.isFinishing());
        radhatanaya again = open(radhatanaya.class, followUpIntent);
        again.findViewById(R.id.purchaser).performClick();
        assertTrue(again.isFinishing());
    }
}
