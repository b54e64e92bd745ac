/*
 * Shows a scrolling gallery of bundled wallpaper images and previews the selected one in a larger
 * view. The user can set the selected image as the wallpaper, save it to Downloads or share it. On
 * creation it decodes a hex-encoded raw resource into preferences and reads its settings from
 * there. It then uses a config cached as JSON in preferences, or one fetched from a Firebase
 * Realtime Database node whose version number is compared with the cached one. applyConfig uses
 * that config, random rolls and daily counters kept by grouped to decide whether an ad slot is
 * shown or preloaded; gallery scrolling and resumes trigger further checks.
 */
package com.veltarix.wallpaper.hdwallpaper;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Random;

public class shantinath extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    /**
     * Set in onCreate from the decoded preferences, like most String fields here; each stays empty
     * when its preference key is absent.
     */
    String japaKey;
    /**
     * Re-fetched after most apply() calls, so every method reads through whichever instance was
     * assigned last.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

  private Gallery gallery;
  private ImageView wallpaperView;

	/**
	 * Preview bitmap currently shown in wallpaperView; a decode task recycles it when it replaces
	 * it.
	 */
	private Bitmap currentBitmap;
	/**
	 * Resource ids for full previews, set, save and share, filled by collectResources in the same
	 * order as the names array.
	 */
	private ArrayList<Integer> resIds;

String cacheSubdir;
String mimePrefix;
String suffixB;
String folderPrefix;
String separator;
String fileExtension;
String extension;
String dataColumn;
String dateColumn;
String mimeColumn;
String resourceType;
String chooserTitle;

/**
 * Config parsed from the cached "samir" JSON each time applyConfig, maybeShowAd or getView runs;
 * onResume reads whatever was parsed last.
 */
acta config;
acta newConfig;
acta localConfig;
    /**
     * Version number a fresh cache gets; a stored version at or above it counts as usable when the
     * remote one can't be checked.
     */
    long defaultCount;
    /**
     * Random value from 1 to quality, drawn once per onCreate and compared with the config's
     * convection field in applyConfig.
     */
    long randomRoll;
    /**
     * Parsed from the same preference as defaultCount; it is the upper bound for the random rolls
     * and the compression argument in shareWallpaper.
     */
    int quality;

    String numberDefault;
    /**
     * Version read from the database; null until the single-value listener fires.
     */
    Long remoteCount;
    /**
     * Version saved with the cached config under "dharmendra"; 0 means nothing usable is cached.
     */
    Long storedCount;

  /**
   * Resource ids the gallery adapter displays; its size is the adapter's count.
   */
  private ArrayList<Integer> secondaryResIds;
/**
 * Counts getView calls since the last ad attempt and is reset after each attempt.
 */
int adImpressions = 0;


  // The raw resource holds hex text XOR-ed with a key derived from the package name;
  // every decoded line carrying a name and a value is stored in the preferences.
  private String loadPrefsFromRaw() {
      String result = "";
    InputStream is;
    BufferedReader reader = null;
    String text;
      try {
        is = getResources().openRawResource(R.raw.defence);
        reader = new BufferedReader(new InputStreamReader(is));
      int size = is.available();
      char[] buffer = new char[size];
      reader.read(buffer);
      reader.close();
      text = new String(buffer);
      // The XOR key is the hex output of xorEncode, so its characters are hex digits rather than
      // the raw package text.
      String key = xorEncode("com.veltarix.wallpaper.hdwallpapergoogle", "repapllawdh.repapllaw.repapllawcitnamor.moc");
      text = xorDecode(text, key);
      prefsEditor=prefs.edit();
      String lines[] = text.split("\n");

      String thisS;
      String name;
      String value;
      for (int i = 0; i < lines.length; i++) {
        thisS = lines[i];
        // Splitting on double quotes puts the name at index 1 and the value at index 3, e.g.
        // a"k"b"v" gives name k and value v; lines with fewer than three quotes are skipped.
        String lineVal[] = thisS.split("\"");
        if (lineVal.length>3) { // lines look like <string name="key">value</string>
          name = lineVal[1];
          value = lineVal[3];
          prefsEditor.putString(name, value);
        }
      }
      // apply() updates the in-memory map at once and writes to disk later, so onCreate can read
      // the new keys straight after this call.
      prefsEditor.apply();
      prefs = getSharedPreferences("crow", MODE_PRIVATE);

    } catch (IOException e) {
      Log.e("ContentValues", e.getMessage());
    } finally {
      if (reader != null) {
        try {
          reader.close();
        } catch (IOException e) {
          Log.e("ContentValues", e.getMessage());
        }
      }
    }
    return result;
  }
  /**
   * XORs each character of text with the key character at the same index and writes each result as
   * two lowercase hex digits. The key is doubled until it is at least as long as the text, e.g. a
   * 2-char key for 5 chars grows to 8. Example: "ab" with key "xy" gives 0x61^0x78=0x19 and
   * 0x62^0x79=0x1b, so "191b"; a result below 0x10 is padded, so 5 becomes "05".
   */
  private static String xorEncode(String text, String key) {
    String outStr = "";
    String encStr ="";
    int mPos;

    while (key.length() < text.length())
    {
      key+=(key);
    }

    for(int i=0; i<text.length(); i++)
    {
      mPos = Integer.valueOf(text.charAt(i)) ^ Integer.valueOf(key.charAt(i));
      encStr = Integer.toHexString(mPos);
      if(encStr.length()<2)
        encStr = '0' + encStr;
      if(i==0) outStr = encStr;
      else outStr += encStr;
    }
    return outStr;
  }



  /**
   * Inverse of xorEncode: reads the text two hex digits at a time and XORs each byte with key
   * character i/2. The key is doubled until it covers half the text length. Example: "191b" with
   * key "xy" yields 0x19^'x'='a' and 0x1b^'y'='b'. An odd-length text or a non-hex pair throws
   * from substring or parseInt.
   */
  private static String xorDecode(String text, String key) {
    String outStr = "";
    int mPos;

    while (key.length() < text.length()/2)
    {
      key+=(key);
    }

    for(int i=0;i<text.length();i=i+2)
    {
      mPos = Integer.parseInt(text.substring(i, i+2), 16) ^ key.charAt(i/2);
      outStr += Character.toString((char) mPos);
    }
    return outStr;
  }

  String vasudevKey;
    /**
     * Counts onResume calls since onCreate; onResume uses it to skip the first resume, which
     * follows creation.
     */
    long resumeCount;
    /**
     * Ads attempted from getView in this activity instance; 0 selects the first-ad threshold.
     */
    long adCount;
    boolean marry;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resumeCount = 0;
        adCount = 0;
        prefs =  getSharedPreferences("crow",MODE_PRIVATE);
        prefsEditor = prefs.edit();
            // Must run before the reads below, which take every setting from the keys it stores.
            loadPrefsFromRaw();
      empty = "";
      numberDefault = prefs.getString("sheila",empty);
      hittingKey  = prefs.getString("thug",empty);
      imagesKey  = prefs.getString("baladhi",empty);
      helmKey  = prefs.getString("wholesale",empty);
      utahKey  = prefs.getString("meanwhile",empty);
      gallerySlotTag  = prefs.getString("nalin",empty);
      galleryPreloadTag  = prefs.getString("cousins",empty);
      quasimKey  = prefs.getString("balachandrav",empty);
      targetKey  = prefs.getString("curtis",empty);
      floristKey  = prefs.getString("shifting",empty);
      chopped  = prefs.getString("trigun",empty);
      typeKey  = prefs.getString("umapati",empty);
      personnelKey  = prefs.getString("nikhat",empty);
      dbPathPrefix  = prefs.getString("pushpak",empty);
      glossKey  = prefs.getString("digestion",empty);
      weavingKey  = prefs.getString("chelsea",empty);
      vasudevKey  = prefs.getString("stunning",empty);
      soughtKey  = prefs.getString("physicians",empty);
      japaKey = prefs.getString("proficient",empty);
      mimePrefix = prefs.getString("hunt",empty);
      cacheSubdir = prefs.getString("mainly",empty);
      suffixB = prefs.getString("kanvar",empty);
      folderPrefix = prefs.getString("remortgage",empty);
      towardsKey = prefs.getString("expat",empty);
      separator = prefs.getString("sergio",empty);
      fileExtension = prefs.getString("freaks",empty);
      extension = prefs.getString("utility",empty);
      dataColumn = prefs.getString("qatar",empty);
      dateColumn = prefs.getString("rana",empty);
      mimeColumn = prefs.getString("presario",empty);
      licensedKey = prefs.getString("slap",empty);
      resourceType = prefs.getString("savior",empty);
      chooserTitle = prefs.getString("daewoo",empty);
        // Long.parseLong throws NumberFormatException when the stored value is missing and
        // numberDefault is empty or not numeric.
        defaultCount =  Long.parseLong(prefs.getString("fringe",numberDefault));
        secondaryLimit =Long.parseLong(prefs.getString("lars",numberDefault));
        quality =  Integer.parseInt(prefs.getString("fringe",numberDefault));
        int versionCode = 0;
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        adImpressions = 0;
        grouped.init(this);

        Random rand = new Random();
        int upperbound = quality;
        // nextInt needs a positive bound, so quality must be at least 1; with quality 100 the roll
        // lies in 1..100.
        randomRoll = rand.nextInt(upperbound)+1;

        prefsEditor = prefs.edit();
        prefsEditor.putString("orig",utahKey);
        // Launch counter kept across sessions, while the three counters below start again from 0
        // on each creation and are incremented by recordAndStart and recordAndStartAlt.
        prefsEditor.putLong("benny",prefs.getLong("benny", 0)+1);
        prefsEditor.putLong("yadaspati",0);
        prefsEditor.putLong("shreyas",0);
        prefsEditor.putLong("sakai",0);
      int oneInX;
      // Each key in the list below gets its own roll from 1 to quality, stored under "shirish"
      // plus that key.
      oneInX = new Random().nextInt(quality) + 1;
      prefsEditor.putLong("shirish"+imagesKey, oneInX);
      oneInX = new Random().nextInt(quality) + 1;
      prefsEditor.putLong("shirish"+helmKey, oneInX);
      oneInX = new Random().nextInt(quality) + 1;
      prefsEditor.putLong("shirish"+gallerySlotTag, oneInX);
      oneInX = new Random().nextInt(quality) + 1;
      prefsEditor.putLong("shirish"+galleryPreloadTag, oneInX);
      oneInX = new Random().nextInt(quality) + 1;
      prefsEditor.putLong("shirish"+targetKey, oneInX);
      oneInX = new Random().nextInt(quality) + 1;
      prefsEditor.putLong("shirish"+floristKey, oneInX);
      oneInX = new Random().nextInt(quality) + 1;
      prefsEditor.putLong("shirish"+typeKey, oneInX);
      oneInX = new Random().nextInt(quality) + 1;
      prefsEditor.putLong("shirish"+personnelKey, oneInX);

        // Ads are allowed by default; applyConfig clears this flag when randomRoll exceeds the
        // config's convection value.
        prefsEditor.putBoolean("myocardial",true);
        // Off by default; applyConfig sets it when the config matches vasudevKey, and it enables
        // the error toasts below.
        prefsEditor.putBoolean("masses",false);

        prefsEditor.putString("crochet",prefs.getString("wandering",empty));
        prefsEditor.apply();
        prefs =  getSharedPreferences("crow",MODE_PRIVATE);

     // Builds the UI before any config is applied, so the gallery works even when no config is
     // ever applied.
     setupViews();

      Gson gson = new Gson();
      String json = prefs.getString("samir",empty);
        progress = new gajananvihari();

        storedCount = 0l;

      // A cached config is used only when both the JSON and a non-zero version exist; otherwise
      // the branch below seeds the cache from preferences.
      if (!json.equals(empty)) {
        progress.coins = gson.fromJson(json, acta.class);
        storedCount = prefs.getLong("dharmendra",0);
        progress.siddheshwar = storedCount;
      }
      // saveConfigLocally stores defaultCount as the version, so the comparisons below see a cache
      // that counts as usable.
      if (storedCount == 0) {
        saveConfigLocally();
        storedCount = defaultCount;
      }

      boolean internet = isNetworkConnected();
        if (internet == true) {

            try {

                boolean googlePlay = isPlayServicesAvailable(this);

                if (googlePlay == true) {
                   
                    remoteCount = null;
                    database = FirebaseDatabase.getInstance();
                    siddheshwarRef = database.getReference(dbPathPrefix + prefs.getString("mounted",empty)).child("siddheshwar");
                    remoteLoaded = false;

                    // the remote version number decides whether the full config has to be fetched
                    DatabaseReference ref2 = database.getReference(dbPathPrefix + prefs.getString("mounted",empty)).child("siddheshwar");
                    ref2.addListenerForSingleValueEvent(
                            new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    remoteLoaded = true;
                                    remoteCount = dataSnapshot.getValue(Long.class);
                                    // A missing remote value makes this instance write its own
                                    // default config and then treat the remote version as
                                    // defaultCount, which matches a freshly seeded cache.
                                    if (remoteCount == null) { // nothing stored remotely yet
                                        pushConfigToRemote();
                                        remoteCount = defaultCount;
                                    }
                                    // Both are Long objects, so equals compares values; a match
                                    // applies the cached config without another read.
                                    if (remoteCount.equals(storedCount)) {
                                        applyConfig();
                                    }
                                    else {
                                        // 999 makes a usable cached config apply without a fetch,
                                        // and a cached version below defaultCount triggers a
                                        // fetch. Example: defaultCount 5, stored 3, remote 999
                                        // leads to loadRemoteConfig; stored 5 leads to
                                        // applyConfig.
                                        if (remoteCount == 999 ) {
                                            if (storedCount >= defaultCount ) {
                                                applyConfig();
                                            }
                                            else {
                                                loadRemoteConfig();
                                            }
                                        }
                                        else {
                                            loadRemoteConfig();
                                        }
                                    }
                                }

                                @Override
                                public void onCancelled(DatabaseError firebaseError) {
                                    remoteLoaded = true;

                                    boolean masses = getSharedPreferences("crow",MODE_PRIVATE).getBoolean("masses", false);
                                    if (masses == true) {
                                        Toast.makeText(shantinath.this, firebaseError.getMessage(), Toast.LENGTH_LONG).show();
                                    }

                                    // When the version can't be read, only a cache at or above
                                    // defaultCount is applied; otherwise no ad logic runs in this
                                    // session.
                                    if (storedCount >= defaultCount ) {
                                        applyConfig();
                                    }

                                }
                            });

                }
                else {
                  // Reached when Play Services is unavailable; the same cache rule as the offline
                  // branch decides whether to apply.
                  boolean masses = getSharedPreferences("crow",MODE_PRIVATE).getBoolean("masses", false);
                  if (masses == true) {
                    Toast.makeText(this, "kirby", Toast.LENGTH_LONG).show();
                  }
                  if (storedCount >= defaultCount) {
                        applyConfig();
                    }
                }
            }
            catch (Exception firebaseError) {
                boolean masses = getSharedPreferences("crow",MODE_PRIVATE).getBoolean("masses", false);
                if (masses == true) {
                  Toast.makeText(this, firebaseError.getMessage(), Toast.LENGTH_LONG).show();
                }
                if (storedCount >= defaultCount) {
                    applyConfig();
                }
            }
        }
        else {
            if (storedCount >= defaultCount) {
                applyConfig();
            }
        }

    }
  // Storage Permission for Marshmallow


  private void requestStoragePermissions() {
    // The request code is permissionRequestCode, but onRequestPermissionsResult decides what to do
    // from pendingAction and the first grant result.
    ActivityCompat.requestPermissions(this, new String[] {
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);

    }

  /**
   * 1 means a download and 2 means a share is waiting for the permission result.
   */
  int pendingAction;
  int permissionRequestCode;

  public boolean hasStoragePermission() {
    return ContextCompat.checkSelfPermission(this,
        Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
        PackageManager.PERMISSION_GRANTED;
  }
    /**
     * Name of the last saved image, set by saveWallpaperToDownloads and read by recordAndStartAlt.
     */
    String fileName;
    String empty;

  String imagesKey;
  String helmKey;
  String gallerySlotTag;
  String galleryPreloadTag;
  String floristKey;
  String targetKey;
  String typeKey;
  String quasimKey;
  String weavingKey;
  String licensedKey;
  String utahKey;
  String personnelKey;
  String soughtKey;
  String dbPathPrefix;
  String glossKey;
  String hittingKey;
  FirebaseDatabase database;
  DatabaseReference siddheshwarRef;
  /**
   * Set to true once the version listener has answered or failed.
   */
  boolean remoteLoaded;

  String towardsKey;
  String chopped;


    long secondaryLimit;


    /**
     * Last full node read by loadRemoteConfig, or null when the snapshot was empty.
     */
    gajananvihari remoteConfig;

    /**
     * Holds the cached config and its version as read in onCreate.
     */
    gajananvihari progress;




    /**
     * Writes the whole database node: a config built from preference values, with all eight
     * mediator slots blank, and a version of defaultCount. Long.parseLong throws if any of the
     * four numeric preferences is empty. It shares its node path with loadRemoteConfig.
     */
    private void pushConfigToRemote() {
        newConfig = new acta();
        newConfig.convection = Long.parseLong(prefs.getString("hilfiger",empty));
        newConfig.mushroom = 0l;
        newConfig.cobra = Long.parseLong(prefs.getString("elite",empty));
        newConfig.payload =  Long.parseLong(prefs.getString("patio",empty));
        newConfig.wizards = Long.parseLong(prefs.getString("fact",empty));
        newConfig.curry = prefs.getString("roots",empty);
          newConfig.woven = prefs.getString("integrate",empty);

        newConfig.usually = prefs.getString("subversion",empty);
          newConfig.sneak = soughtKey;
        newConfig.mediator11 =    empty;
          newConfig.mediator12 =    empty;
          newConfig.mediator21 =    empty;
          newConfig.mediator22 =    empty;
          newConfig.mediator31 =    empty;
          newConfig.mediator32 =    empty;
          newConfig.mediator41 =    empty;
          newConfig.mediator42 =    empty;

        gajananvihari remoteConfig = new gajananvihari();
        remoteConfig.siddheshwar = defaultCount;
        remoteConfig.coins = newConfig;
        database.getReference(dbPathPrefix + prefs.getString("mounted",empty)).setValue(remoteConfig);
    }



    /**
     * Builds the same default config as pushConfigToRemote, but caches it as JSON under "samir"
     * with version defaultCount under "dharmendra" instead of sending it.
     */
    private void saveConfigLocally() {
        newConfig = new acta();
        newConfig.convection = Long.parseLong(prefs.getString("hilfiger",empty));
        newConfig.mushroom = 0l;
        newConfig.cobra =  Long.parseLong(prefs.getString("elite",empty));
        newConfig.payload =  Long.parseLong(prefs.getString("patio",empty));
        newConfig.wizards =  Long.parseLong(prefs.getString("fact",empty));
        newConfig.curry = prefs.getString("roots",empty);
        newConfig.woven = prefs.getString("integrate",empty);
        newConfig.usually = prefs.getString("subversion",empty);
        newConfig.sneak = soughtKey;
        newConfig.mediator11 =    empty;
        newConfig.mediator12 =    empty;
        newConfig.mediator21 =    empty;
        newConfig.mediator22 =    empty;
        newConfig.mediator31 =    empty;
        newConfig.mediator32 =    empty;
        newConfig.mediator41 =    empty;
        newConfig.mediator42 =    empty;
        Gson gson = new Gson();
        String json = gson.toJson(newConfig);
        prefsEditor.putLong("dharmendra",defaultCount);
        prefsEditor.putString("samir",json);
        prefsEditor.apply();
        prefs =  getSharedPreferences("crow",MODE_PRIVATE);
    }


    /**
     * Reads the whole node once, caches its config JSON and version, and then applies it. An empty
     * snapshot leaves the cache unchanged and applies nothing. A failure shows a toast whatever
     * "masses" holds.
     */
    private void loadRemoteConfig() {
        database.getReference(dbPathPrefix + prefs.getString("mounted",empty)).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                remoteConfig = null;
                remoteConfig = dataSnapshot.getValue(gajananvihari.class);
                    if (remoteConfig != null) {
                      prefsEditor = prefs.edit();
                      Gson gson = new Gson();
                      String json = gson.toJson(remoteConfig.coins);
                      prefsEditor.putString("samir", json);
                      prefsEditor.putLong("dharmendra",remoteConfig.siddheshwar);
                      prefsEditor.apply();
                      prefs = getSharedPreferences("crow", MODE_PRIVATE);

                        applyConfig();
                    }
            }

            @Override
            public void onCancelled(DatabaseError firebaseError) {
                Toast.makeText(shantinath.this, "grill", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Works only on the cached JSON, so it must run after the cache is filled. Gson returns null
     * for empty JSON, so config must exist by this point.
     */
    private void applyConfig() {
        String empty = "";
      String json = prefs.getString("samir",empty);
      Gson gson = new Gson();
      config = gson.fromJson(json, acta.class);
      // Example: quality 100 and convection 30 means rolls 31 to 100 turn ads off, so about 70 of
      // every 100 launches show none.
      if (randomRoll > config.convection) {
        prefsEditor.putBoolean("myocardial",false);
        prefsEditor.apply();
        prefs =  getSharedPreferences("crow",MODE_PRIVATE);
      }
      // A matching key turns on the error toasts and skips both ad slots below.
      if (config.sneak.equals(vasudevKey)) {
        prefsEditor.putBoolean("masses",true);
        prefsEditor.apply();
        prefs =  getSharedPreferences("crow",MODE_PRIVATE);
      }
      else {

        sugar adSlot;
        // sugar is built from the slot's string, so a missing slot becomes an empty string first.
        if (config.mediator21 == null) {
          config.mediator21 = "";
        }

      adSlot = new sugar(config.mediator21);
         // The immediate ad needs daily shows and clicks under the slot's limits, "router" below
         // 1, ads still allowed, and grouped reporting the slot as due.
         if (grouped.showsToday(this,gallerySlotTag) < adSlot.maxShows
              && grouped.clicksToday(this,gallerySlotTag) < adSlot.maxClicks
              && prefs.getLong("router",0) < 1
              && prefs.getBoolean("myocardial",false) == true
              && grouped.isDue(this,gallerySlotTag,adSlot.threshold,adSlot.stride,adSlot.rollLimit) == true
          ) {
                grouped.setNetwork(adSlot.network);
                grouped.loadAndShow(adSlot.unitId,this,adSlot.delay,gallerySlotTag);
        }

      if (config.mediator22 == null) {
        config.mediator22 = "";
      }
         adSlot = new sugar(config.mediator22);
        // The second slot only preloads an ad, under the same limits without the isDue check;
        // maybeShowAd and onResume use that preloaded ad later.
        if (grouped.showsToday(this,galleryPreloadTag) < adSlot.maxShows
             && grouped.clicksToday(this,galleryPreloadTag) < adSlot.maxClicks
              && prefs.getLong("router",0) < 1
              && prefs.getBoolean("myocardial",false) == true) {
                grouped.setNetwork(adSlot.network);
                grouped.preload(adSlot.unitId,this,galleryPreloadTag);
        }
      }
    }


    /**
     * Returns true when the path already exists or mkdirs created it; on failure it logs and
     * returns false.
     */
    public static  boolean ensureDirectory(String path) {
        // The file itself
        File file = new File(path);
        boolean success=true;
        // See if the file already exists
        if(false==file.exists())
        {
            // File does not exist try create the directory
            success = file.mkdirs();
            if (false==success)
            {
                Log.e("rarely :: ", "held");
            }
        }
        return success;
    }
    public boolean isPlayServicesAvailable(Context context) {
        GoogleApiAvailability gAvail = GoogleApiAvailability.getInstance();
        return gAvail.isGooglePlayServicesAvailable(context)
                == ConnectionResult.SUCCESS;
    }
    /**
     * initResources has to run before setAdapter, because the adapter's count comes from
     * secondaryResIds.
     */
    private void setupViews() {
        adImpressions = 0;

    setContentView(R.layout.madam);
    initResources();
    setContentView(R.layout.madam);
    gallery = (Gallery) findViewById(R.id.pumping);
    gallery.setAdapter(new ImageAdapter(this));
    gallery.setOnItemSelectedListener(this);
    gallery.setCallbackDuringFling(false);

    findViewById(R.id.prince).setOnClickListener(this);
    findViewById(R.id.aadarsh).setOnClickListener(this);
    findViewById(R.id.levine).setOnClickListener(this);

    wallpaperView = (ImageView) findViewById(R.id.zahin);

  }

  private void initResources() {
    secondaryResIds = new ArrayList<Integer>(24);
    resIds = new ArrayList<Integer>(24);
    String pn = getApplication().getPackageName();
    Resources rs = getResources();
    int arises = R.array.pachaimuthu;
    int passed = R.array.passed;
    collectResources(rs, pn, arises, passed);
  }


  /**
   * Names that getIdentifier can't resolve (id 0) are dropped. Gallery positions index both lists
   * and the names array, so they line up only if both arrays resolve the same names in the same
   * order.
   */
  private void collectResources(Resources rs, String pn, int wlNameId, int resIdsId) {
    String [] paths = rs.getStringArray(wlNameId);
    for (String path : paths) {
      int id = rs.getIdentifier(path, resourceType, pn);
      if (id != 0) {
        resIds.add(id);
      }
    }
    String flats [] = rs.getStringArray(resIdsId);
    for (String flat : flats) {
      int resId = rs.getIdentifier(flat, resourceType, pn);
      if (resId != 0) {
        secondaryResIds.add(resId);
      }
    }
  }


  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.prince:
        // The wallpaper is taken from resIds at the gallery's selected position, while the gallery
        // itself shows secondaryResIds.
        int pos = gallery.getSelectedItemPosition();
        applyWallpaper(pos);
        break;
      case R.id.aadarsh: // download
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          if (hasStoragePermission() == true) {
            // recordAndStartAlt reads fileName, which saveWallpaperToDownloads sets, so this
            // order must stay. A failed save records nothing.
            if (saveWallpaperToDownloads(gallery.getSelectedItemPosition()))
              recordAndStartAlt();
          }
          else {
            // Remembers the action so onRequestPermissionsResult can finish it once the permission
            // is granted.
            pendingAction = 1;
            requestStoragePermissions();
          }
        }
        else {
          if (saveWallpaperToDownloads(gallery.getSelectedItemPosition()))
            recordAndStartAlt();
        }
        break;
      case R.id.levine:
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          if (hasStoragePermission() == true) {
            shareWallpaper(gallery.getSelectedItemPosition());
          }
          else {
            pendingAction = 2;
            requestStoragePermissions();
          }
        }
        else {
          shareWallpaper(gallery.getSelectedItemPosition());
        }
        break;
    }
  }

  /**
   * This re-reads the cached config every time, so it follows whatever applyConfig or
   * loadRemoteConfig last stored. Unlike the second slot in applyConfig, it also needs isDue()
   * and isPreloaded() to return true.
   */
  private void maybeShowAd() {
    String empty = "";
    String json = prefs.getString("samir",empty);
    config = new Gson().fromJson(json, acta.class);
    sugar adSlot;
    if (config.mediator22 == null) {
      config.mediator22 = "";
    }
    adSlot = new sugar(config.mediator22);
    if (grouped.showsToday(this,galleryPreloadTag) < adSlot.maxShows
          && grouped.clicksToday(this,galleryPreloadTag) < adSlot.maxClicks
          && prefs.getLong("router",0) < 1
          && prefs.getBoolean("myocardial",false) == true
          && grouped.isDue(this,galleryPreloadTag,adSlot.threshold,adSlot.stride,adSlot.rollLimit) == true) {
        // Only an ad that was already preloaded is shown; nothing is loaded here.
        if (grouped.isPreloaded(this) == true) {
          grouped.showPreloaded(this,adSlot.delay,galleryPreloadTag);
        }
    }

  }

  /**
   * Streams the raw resource into setWallpaper. Only when that succeeds does it set RESULT_OK and
   * record the action. An IOException is logged and nothing is recorded.
   */
  private void applyWallpaper(int position) {
    InputStream is;
    try {
      is = getResources().openRawResource(resIds.get(position));
      setWallpaper(is);
      is.close();
      setResult(RESULT_OK);
        recordAndStart();

    } catch (IOException e) {
      Log.e("reserves", e.getMessage());
    }
  }

  private void shareWallpaper(int pos) {
    InputStream raw = getResources().openRawResource(resIds.get(pos));
    Bitmap bitmap = BitmapFactory.decodeStream(raw);

    try
    {
      raw.close();
      // The share file goes in a subfolder of the app cache. PNG is lossless, so the quality
      // argument doesn't change the output.
      File file = new File(getCacheDir(), cacheSubdir);
      file.mkdirs();
      // The file name is joined with separator here but rebuilt with File(parent, child) below;
      // the two paths match only when separator is the path separator.
      FileOutputStream fOut = new FileOutputStream(file + separator+ mimePrefix + suffixB + fileExtension);
        bitmap.compress(Bitmap.CompressFormat.PNG, quality, fOut);
      fOut.close();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    File imagePath = new File(getCacheDir(), cacheSubdir);
    File newFile = new File(imagePath, mimePrefix + suffixB + fileExtension);
    // The authority must match a FileProvider declared for this package, and the file must lie
    // under a path that provider exposes, or getUriForFile throws.
    Uri contentUri = FileProvider.getUriForFile(this, "com.veltarix.wallpaper.hdwallpaper", newFile);
      if (contentUri != null) {
          Intent shareIntent = new Intent();
          shareIntent.setAction(Intent.ACTION_SEND);
          shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // temp permission for receiving app to read this file
          shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
          shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
          startActivity(Intent.createChooser(shareIntent, chooserTitle));
      }
  }


  /**
   * Stores the saved file's path pieces under "infamous", following saveWallpaperToDownloads
   * without the Downloads directory and separator. It increments the session counter "shreyas" and
   * the lifetime counter "theta", then opens radhatanaya.
   */
  public void recordAndStartAlt() {
      prefsEditor=prefs.edit();
    prefsEditor.putString("infamous",prefs.getString("hostile",empty)
        +prefs.getString("mazda",empty)
        + folderPrefix
        +fileName
        + suffixB
        + extension);
    prefsEditor.putLong("shreyas",prefs.getLong("shreyas", 0)+1);
    prefsEditor.putLong("theta",prefs.getLong("theta", 0)+1);
      prefsEditor.apply();
      prefs =  getSharedPreferences("crow",MODE_PRIVATE);
      startActivity(new Intent(this,radhatanaya.class));
  }
  /**
   * The set-wallpaper counterpart: it stores the "nuts" value under "infamous", increments the
   * session counter "yadaspati" and the lifetime counter "palanivel", and opens radhatanaya.
   */
  public void recordAndStart() {
    prefsEditor=prefs.edit();
    prefsEditor.putString("infamous"
        ,prefs.getString("nuts",empty)
    );
    prefsEditor.putLong("yadaspati",prefs.getLong("yadaspati", 0)+1);
    prefsEditor.putLong("palanivel",prefs.getLong("palanivel", 0)+1);
    prefsEditor.apply();
    prefs =  getSharedPreferences("crow",MODE_PRIVATE);
    startActivity(new Intent(this,radhatanaya.class));
  }
  private class ImageAdapter extends BaseAdapter {
    shantinath activity;
    private LayoutInflater inflater = null;
    ImageAdapter(shantinath context) {
      activity = context;
      inflater = context.getLayoutInflater();
    }
      @Override
      public int getCount() {
      return activity.secondaryResIds.size();
    }
      @Override
      public Object getItem(int position) {
      return position;
    }

    public long getItemId(int pos) {
      return pos;
    }
    /**
     * Each call counts toward the next ad attempt. The first attempt in a session needs
     * adImpressions - 5 above cobra, e.g. cobra 10 takes 16 calls; later ones need more than
     * payload, e.g. payload 8 takes 9.
     */
    public View getView(final int pos, View view, ViewGroup parent) {
        adImpressions += 1;
        String empty = "";
      String json = prefs.getString("samir",empty);
      // The cached JSON is parsed on every call; Gson gives null for an empty string, which skips
      // the ad logic.
      config = new Gson().fromJson(json, acta.class);
      if (config != null) {
          if (adCount == 0) { //first ad in session
              if ((activity.adImpressions-5) >  config.cobra ) {
                  activity.maybeShowAd();
                  activity.adImpressions = 0;
                  adCount += 1;
              }
          }
          else { //not first ad
              if (activity.adImpressions >  config.payload ) {
                  activity.maybeShowAd();
                  activity.adImpressions = 0;
                  adCount += 1;
              }
          }
      }
        ImageView flat;

      // Reuses the recycled view when the gallery supplies one and inflates a new one otherwise.
      if (view == null) {
        flat  = (ImageView) inflater.inflate(
              R.layout.importing, parent, false);
      } else {
        flat  = (ImageView) view;
      }

      final int resId = secondaryResIds.get(pos);
      flat.setImageResource(resId);
      Drawable d = flat.getDrawable();
      if (d != null) {
        d.setDither(true);
      } else {
        Log.e("organism",
            String.format("otis", resId, pos));
      }
      return flat;
    }

  }

  @Override
  public void onItemSelected(AdapterView<?> adapter, View view, int position,
                             long id) {
    // A still-running decode is cancelled so that quick scrolling doesn't let an older preview
    // overwrite a newer one.
    if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
      loadTask.cancelDecode();
    }
    // When paused is true, selecting an image decodes no preview.
    if (paused == false)
    {
      loadTask = (specifies) new specifies(this).execute(position);
    }
  }
    @Override
    protected void onResume() {
        super.onResume();
        prefs =  getSharedPreferences("crow",MODE_PRIVATE);
        boolean stay = false;
        resumeCount += 1;
        // The first resume follows onCreate and is skipped; every later resume refreshes the
        // preloaded ad if the limits allow.
        if (resumeCount > 1) {
            if (resumeCount == 2) {
                stay = true;
            }
            if (resumeCount > 2) {
                stay = true;
            }
            if (stay == true) {
                sugar adSlot;
                if (config.mediator22 == null) {
                    config.mediator22 = "";
                }
                adSlot = new sugar(config.mediator22);
                if (grouped.showsToday(this, galleryPreloadTag) < adSlot.maxShows
                        && grouped.clicksToday(this, galleryPreloadTag) < adSlot.maxClicks
                        && prefs.getLong("router", 0) < 1
                        && prefs.getBoolean("myocardial", false) == true) {
                    if (grouped.isPreloaded(this) == true) {
                        // A preloaded ad from another source tag is discarded and replaced with
                        // one for this tag.
                        if (grouped.preloadedSource.equals(galleryPreloadTag) == false) {
                            grouped.destroy(this);
                            grouped.setNetwork(adSlot.network);
                            grouped.preload(adSlot.unitId, this, galleryPreloadTag);
                        }
                    } else {
                        grouped.setNetwork(adSlot.network);
                        grouped.preload(adSlot.unitId, this, galleryPreloadTag);
                    }
                }


            }
            if (stay == false) {
                finish();
            }

        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result, WRITE_EXTERNAL_STORAGE, is checked, then pendingAction
        // picks download or share.
        if (grantResults.length > 0
            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (pendingAction == 1) {
                if (saveWallpaperToDownloads(gallery.getSelectedItemPosition()))
                    recordAndStartAlt();
            }
            if (pendingAction == 2) {  // Share
                shareWallpaper(gallery.getSelectedItemPosition());
            }
        }
    }

  specifies loadTask;
  boolean paused;
  @Override
  public void onNothingSelected(AdapterView<?> parent) {

  }

  @Override
  protected void onDestroy() {
    // Releases grouped's ads before the activity goes away, then cancels any preview decode still
    // running.
    grouped.destroy(this);
    super.onDestroy();

    if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
      loadTask.cancel(true);
      loadTask = null;
    }
  }
  /**
   * Decodes the full-size image for a gallery position off the UI thread and shows it in
   * wallpaperView.
   */
  class specifies extends AsyncTask<Integer, Void, Bitmap> {
    shantinath activity;
    BitmapFactory.Options options;
    specifies(shantinath wp) {
      activity = wp;
      options = new BitmapFactory.Options();
      options.inDither = false;
      options.inPreferredConfig = Bitmap.Config.ARGB_8888;
    }
    void cancelDecode() {
      // requestCancelDecode asks a decode that is already in progress to stop, and cancel stops
      // the task from delivering a result.
      options.requestCancelDecode();
      super.cancel(true);
    }
    @Override
    protected Bitmap doInBackground(Integer... params) {
      if (isCancelled()) {
        return null;
      }
      try {
        int id = activity.resIds.get(params[0]);

        return BitmapFactory.decodeResource(
            activity.getResources(), id, options);
      } catch (OutOfMemoryError e) {
        return null;
      }
    }
    @Override
    protected void onPostExecute(Bitmap b) {
      // Null comes from cancellation or OutOfMemoryError; there is nothing to show or recycle.
      if (b == null) return;

      if (!isCancelled() && !options.mCancel) {
        if (activity.currentBitmap != null) {
          activity.currentBitmap.recycle();
        }
        activity.wallpaperView.setImageBitmap(b);
        activity.setCurrentBitmap(b);
        Drawable drawable = activity.wallpaperView.getDrawable();
        drawable.setFilterBitmap(true);
        drawable.setDither(true);
        activity.wallpaperView.postInvalidate();
          // Clears the task field so onItemSelected sees no decode in flight.
          activity.setLoadTask(null);
      } else {
        // A cancelled result is recycled at once, since no view holds it.
        b.recycle();
      }
    }
  }

  void setLoadTask(specifies loadTask) {
    this.loadTask = loadTask;
  }

  void setCurrentBitmap(Bitmap b) {
    currentBitmap = b;
  }
  @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        grouped.onActivityResult(requestCode, resultCode, data);

    }

  /**
   * Copies the raw bytes of the resource named at this position, without re-encoding, to Downloads
   * + separator + the "mazda" value + folderPrefix + name + suffixB + extension, then registers
   * the file with MediaStore. It returns false on IOException and sets fileName for
   * recordAndStartAlt.
   */
  private boolean saveWallpaperToDownloads(int pos) {
    InputStream raw = getResources().openRawResource(resIds.get(pos));
    BitmapFactory.decodeStream(raw);
        String [] paths = getResources().getStringArray(R.array.pachaimuthu);
        fileName = paths[pos];
        String extPath = Environment.getExternalStoragePublicDirectory(
          Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
          + separator + prefs.getString("mazda",empty);
        extPath = extPath + folderPrefix
        + fileName
        + suffixB
        + extension;
    File file = new File (extPath);
    InputStream int1 = getResources().openRawResource(this.getResources().getIdentifier(fileName,
        resourceType, this.getPackageName()));
    try
    {
      raw.close();
      copyStream( int1, file);
      insertMediaRecord(file);
    }
    catch (IOException e)
    {
      e.printStackTrace();
      return false;
    }
    return true;
  }
  /**
   * Creates missing parent folders, then copies in 1 KB chunks until read returns -1. The finally
   * block closes both streams, so the caller must not use int1 afterwards.
   */
  public void copyStream(InputStream int1, File destFile) throws IOException
  {
    destFile.getParentFile().mkdirs();
    destFile.createNewFile();
    OutputStream out = new FileOutputStream(destFile);
    byte[] buf = new byte[1024];
    int len;
    try
    {
      while((len = int1.read(buf))>0)
      {
        out.write(buf,0,len);
      }
    }
    finally
    {
      int1.close();
      out.close();
    }

  }
  private void insertMediaRecord(File f) {
    ContentValues values = new ContentValues();
      values.put(folderPrefix+dataColumn, f.getAbsolutePath());
    values.put(mimeColumn, mimePrefix + "/*");
    values.put(dateColumn, System.currentTimeMillis());
      getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
  }

  /**
   * Returns false when there is no active network, otherwise whether that network is connected.
   */
  private boolean isNetworkConnected() {
    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo ni = cm.getActiveNetworkInfo();
    if (ni == null) {
      return false;
    }
    return ni.isConnected();
  }


}
