/*
 * Drives each user-facing job through real launches and clicks, then checks its effects in
 * Robolectric shadows. Those effects are the wallpaper manager's bitmap, the started intents,
 * content-resolver inserts, preference counters and the log of shown ads. Expected values come
 * from the app's own resources and from settings it decoded at launch, so nothing depends on
 * literal resource contents. Tests that change the ad config launch once, edit the cache or the
 * remote node, and launch again.
 */
package com.veltarix.wallpaper.hdwallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

/** One test for each job the app offers, run the way a user runs it. */
public class JobsTest extends AppCase {

    /**
     * Maps a gallery position to a drawable id: the resource name comes from array pachaimuthu and
     * the resource type from setting "savior". getIdentifier returns 0 if no such resource exists.
     */
    private int wallpaperId(int position) {
        String name = app.getResources().getStringArray(R.array.pachaimuthu)[position];
        return app.getResources().getIdentifier(name, setting("savior"), app.getPackageName());
    }

    private int wallpaperColour(int position) {
        // Wallpapers are told apart by their top-left pixel alone.
        return BitmapFactory.decodeResource(app.getResources(), wallpaperId(position)).getPixel(0, 0);
    }

    private static int previewColour(shantinath activity) {
        Object drawable = ((ImageView) activity.findViewById(R.id.zahin)).getDrawable();
        // Yields 0 while the preview holds no bitmap yet, so waitUntil keeps polling until the
        // image arrives.
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getPixel(0, 0) : 0;
    }

    @Test
    public void launchDecodesSettingsResetsCountersAndShowsGalleryAndPreview() throws Exception {
        // Seeds nonzero counters so the test can tell that launch resets them: "benny" to 5, the
        // other two to 0.
        prefs().edit().putLong("benny", 4).putLong("yadaspati", 3).putLong("shreyas", 2).apply();
        shantinath activity = launch();

        assertFalse(setting("fringe").isEmpty());
        assertEquals(5, prefs().getLong("benny", 0));
        assertEquals(0, prefs().getLong("yadaspati", -1));
        assertEquals(0, prefs().getLong("shreyas", -1));
        Gallery gallery = activity.findViewById(R.id.pumping);
        // The gallery shows one item per entry of array passed.
        assertEquals(app.getResources().getStringArray(R.array.passed).length, gallery.getAdapter().getCount());
        // The preview is filled off the main thread, so the test polls instead of asserting
        // straight away.
        waitUntil(() -> previewColour(activity) == wallpaperColour(0));
        assertEquals(wallpaperColour(0), previewColour(activity));
    }

    @Test
    public void browsingShowsTheSelectedWallpaper() throws Exception {
        shantinath activity = launch();
        ((Gallery) activity.findViewById(R.id.pumping)).setSelection(2);
        waitUntil(() -> previewColour(activity) == wallpaperColour(2));
        assertEquals(wallpaperColour(2), previewColour(activity));
    }

    @Test
    public void setWallpaperSetsCountsAndOpensFollowUp() {
        shantinath activity = launch();
        activity.findViewById(R.id.prince).performClick();

        // The shadow keeps the bitmap the app set for the home screen, which is compared with
        // wallpaper 0's pixel.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(wallpaperColour(0), wallpaper.getPixel(0, 0));
        // Setting a wallpaper adds one to both "yadaspati" and "palanivel".
        assertEquals(1, prefs().getLong("yadaspati", 0));
        assertEquals(1, prefs().getLong("palanivel", 0));
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The app's own follow-up intent opens the next screen, whose text must equal setting
        // "nuts".
        radhatanaya followUp = open(radhatanaya.class, next);
        assertEquals(setting("nuts"), ((TextView) followUp.findViewById(R.id.dickinson)).getText().toString());
    }

    @Test
    public void downloadAsksForPermissionThenSavesRegistersAndShowsThePath() throws Exception {
        shantinath activity = launch();
        // Without storage permission the click only requests it. Robolectric records the request
        // as a started REQUEST_PERMISSIONS activity, and nothing is inserted yet.
        activity.findViewById(R.id.aadarsh).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(shadowOf(app.getContentResolver()).getInsertStatements().isEmpty());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Robolectric does not answer the request itself, so the test grants the permissions and
        // then delivers the result by hand.
        activity.onRequestPermissionsResult(0, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});

        String shown = setting("infamous");
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                + setting("sergio") + shown.substring(setting("hostile").length()));
        try (InputStream in = app.getResources().openRawResource(wallpaperId(0))) {
            // The file must match the raw resource byte for byte, so the image is copied, not
            // re-encoded.
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(saved.toPath()));
        }
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(app.getContentResolver()).getInsertStatements();
        // Exactly one MediaStore row is expected: its DATA column holds the saved path, its MIME
        // type is an image type, and it has a long under the column named by setting "rana".
        assertEquals(1, inserts.size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(0).getUri());
        ContentValues row = inserts.get(0).getContentValues();
        assertEquals(saved.getAbsolutePath(), row.getAsString(MediaStore.MediaColumns.DATA));
        assertTrue(row.getAsString(MediaStore.MediaColumns.MIME_TYPE).startsWith("image/"));
        assertNotNull(row.getAsLong(setting("rana")));
        // A download adds one to "shreyas" and "theta".
        assertEquals(1, prefs().getLong("shreyas", 0));
        assertEquals(1, prefs().getLong("theta", 0));

        radhatanaya followUp = open(radhatanaya.class, shadowOf(activity).getNextStartedActivity());
        // The follow-up screen shows the same path the app stored under "infamous".
        assertEquals(shown, ((TextView) followUp.findViewById(R.id.dickinson)).getText().toString());
    }

    @Test
    public void shareOffersThePngThroughTheFileProvider() throws Exception {
        // Granting permission before launch lets the share go ahead without a request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shantinath activity = launch();
        activity.findViewById(R.id.levine).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a SEND intent whose stream is a content URI served under the
        // package-name authority.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals(app.getPackageName(), uri.getAuthority());
        // Both the type and the decoded contents come through the content resolver, so the
        // provider itself must serve a PNG of wallpaper 0.
        assertEquals("image/png", app.getContentResolver().getType(uri));
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            Bitmap shared = BitmapFactory.decodeStream(in);
            assertEquals(wallpaperColour(0), shared.getPixel(0, 0));
        }
    }

    @Test
    public void remoteConfigIsWrittenOnFirstLaunchAndFetchedWhenItsCountChanges() {
        // The first launch fills the settings so node() has a path. Clearing both the node and the
        // preferences then makes the next launch a true first run.
        launch();
        node().setValue(null);
        prefs().edit().clear().apply();
        // In the sync test of RulesTest the node stays empty while this package is missing, so
        // Play Services is installed before the first-run launch.
        installPlayServices();
        launch();
        gajananvihari written = remote();
        // On a first run the app writes the count from setting "fringe" and a config whose sneak
        // is setting "physicians".
        assertEquals(Long.parseLong(setting("fringe")), written.siddheshwar);
        assertEquals(setting("physicians"), written.coins.sneak);

        acta config = cached();
        config.mediator21 = slot("ventures", 0, "remote-unit");
        // Publishing count 7 with a changed slot makes the next launch fetch it, cache both values
        // and show the slot's ad.
        publish(7, config);
        launch();
        assertEquals(7, prefs().getLong("dharmendra", 0));
        assertEquals(config.mediator21, cached().mediator21);
        assertTrue(shownAds().contains("remote-unit"));
    }

    @Test
    public void adSlotsShowInterstitialsOfEachNetwork() {
        launch();
        installPlayServices();
        acta config = cached();
        // Each pair is the settings key naming a network and a unit id. The test expects only the
        // part after '#' of the Unity id to be logged.
        String[][] networks = {{"ventures", "admob-unit"}, {"regain", "facebook-unit"}, {"activex", "game#unity-placement"}};
        long count = 10;
        for (String[] network : networks) {
            config.mediator21 = slot(network[0], 0, network[1]);
            // The count rises to 11, 12 and 13, so each launch meets a new remote count.
            publish(++count, config);
            launch();
        }
        assertEquals(List.of("admob-unit", "facebook-unit", "unity-placement"), shownAds());
    }

    /**
     * Seven getView calls over positions 0, 1, 2, 3, 0, 1, 2 lead the app to start the wait screen
     * for a result. The preloaded ad shows only once that screen returns OK.
     */
    @Test
    public void galleryViewsShowThePreloadedAdAfterTheWaitScreen() {
        launch();
        acta config = cached();
        config.cobra = 0;
        config.payload = 0;
        config.mediator22 = slot("ventures", 1500, "preloaded-unit");
        // Caching count 150 with this config makes the launch use it without any database access.
        cache(150, config);
        shantinath activity = launch();
        Gallery gallery = activity.findViewById(R.id.pumping);
        for (int i = 0; i < 7; i++) {
            gallery.getAdapter().getView(i % 4, null, gallery);
        }

        Intent wait = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(hereafter.class.getName(), wait.getComponent().getClassName());
        // The slot's delay of 1500 reaches the wait screen as extra "programmed".
        assertEquals(1500, wait.getLongExtra("programmed", 0));
        assertTrue(shownAds().isEmpty());
        shadowOf(activity).receiveResult(wait, Activity.RESULT_OK, new Intent());
        assertEquals(List.of("preloaded-unit"), shownAds());
        // After the ad shows, the app sets "orig" to the value of setting "digestion".
        assertEquals(setting("digestion"), setting("orig"));
    }

    @Test
    public void waitScreenReturnsOkAfterTheDelay() {
        launch();
        // The intent is built as the app builds it: a delay under "programmed" and setting
        // "crochet" under "crochet".
        Intent intent = new Intent(app, hereafter.class).putExtra("programmed", 1500L).putExtra("crochet", setting("crochet"));
        hereafter wait = open(hereafter.class, intent);
        // The content view's first child is the screen's own layout, and its first child is the
        // message text.
        ViewGroup screen = (ViewGroup) ((ViewGroup) wait.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(setting("wandering"), ((TextView) screen.getChildAt(0)).getText().toString());
        assertFalse(wait.isFinishing());

        // Advancing the clock by exactly the delay finishes the screen with RESULT_OK and an extra
        // named by setting "playboy".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(wait.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(wait).getResultCode());
        assertTrue(shadowOf(wait).getResultIntent().hasExtra(setting("playboy")));
    }

    @Test
    public void rateButtonOpensTheStoreAppOnceThenTheGallery() {
        shantinath activity = launch();
        activity.findViewById(R.id.prince).performClick();
        ComponentName store = new ComponentName(setting("engadget"), "StoreActivity");
        // A store activity with a VIEW filter for the scheme of setting "thorough" is registered,
        // so the rate intent has a target to resolve to.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(store);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme(Uri.parse(setting("thorough")).getScheme());
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(store, filter);
        radhatanaya followUp = open(radhatanaya.class, shadowOf(activity).getNextStartedActivity());
        assertEquals(setting("plymouth"), ((TextView) followUp.findViewById(R.id.exits)).getText().toString());
        assertEquals(View.VISIBLE, ((RatingBar) followUp.findViewById(R.id.limbs)).getVisibility());

        followUp.findViewById(R.id.rude).performClick();
        Intent rate = shadowOf(followUp).getNextStartedActivity();
        // The first press opens that store on "thorough" plus the package name and sets "router"
        // to 1.
        assertEquals(store, rate.getComponent());
        assertEquals(setting("thorough") + app.getPackageName(), rate.getDataString());
        assertEquals(1, prefs().getLong("router", 0));

        followUp.findViewById(R.id.rude).performClick();
        // With "router" already set, the same button opens the gallery instead.
        assertEquals(shantinath.class.getName(), shadowOf(followUp).getNextStartedActivity().getComponent().getClassName());
    }
}
