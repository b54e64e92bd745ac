/*
 * Shows a screen with three buttons, whose labels, links and ad settings all come from the "crow"
 * preferences and from a JSON config stored under "samir"; sugar parses that config into slot
 * settings. onCreate uses the daily show and click counts kept by grouped to decide whether to
 * load and show one ad at once and whether to preload another for the second button. The first
 * button opens this app's own package page through waterfront, or another configured link, or the
 * shantinath screen. The stored counters "router" and "sakai" limit how often the first path and
 * the one-button layout can recur. The "orig" preference records where the user went, and onResume
 * reads it on return to decide whether to stay or finish.
 */
package com.veltarix.wallpaper.hdwallpaper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.util.List;

public class radhatanaya extends Activity{

    /**
     * Counts calls to onResume since onCreate reset it to 0, so 1 means the first resume after
     * creation and higher values mean the user came back to this screen.
     */
    long pragmatic;
    /**
     * Handle on the "crow" preferences; the click handlers reassign it after writing counters.
     */
    SharedPreferences taking;
    SharedPreferences.Editor michel;
    /**
     * Values read once in onCreate from "crow" and used as preference tags, package names and link
     * prefixes; vioxx is set to "" rather than read.
     */
    String quasim, followUpSlotTag, gloss, mart, sharedTag, juniper, neelanjan, balanath, incl, inst, japa, vipin, borland, towards, lynne,
            followUpPreloadTag, vioxx, hitting, blunt, judd, allied, weaving, modular, licensed;

    Button bradford, closeout;
    /**
     * Parsed from "nishkama" and added as flags to the link intent that the first button may open.
     */
    int crowded;
    private InterstitialAd midlands;

    long transform,mitchell,prospectus;
    /**
     * desires mirrors the stored "router" count and diver mirrors "sakai"; each is incremented in
     * memory alongside the stored value, so later checks on the same screen see the new count
     * without rereading.
     */
    long desires,diver;

    acta k;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        pragmatic = 0;

        k = new acta();

        taking = this.getSharedPreferences("crow", this.MODE_PRIVATE);
        this.quasim = taking.getString("balachandrav","");
        this.followUpSlotTag = taking.getString("curtis","");

        this.followUpPreloadTag = taking.getString("shifting","");
        this.weaving = taking.getString("chelsea","");
        this.gloss = taking.getString("digestion","");
        this.mart = taking.getString("fading","");
        this.sharedTag = taking.getString("tripurari","");
        this.juniper = taking.getString("ammo","");
        this.neelanjan = taking.getString("fourteen", "");
        this.balanath = taking.getString("engadget","");
        this.vioxx = "";
        this.japa = taking.getString("proficient","");
        this.vipin = taking.getString("hunt","");
        this.borland = taking.getString("kanvar","");
        this.towards = taking.getString("expat","");
        this.lynne = taking.getString("sergio","");

        this.incl = taking.getString("freaks","");
        this.inst =  taking.getString("utility","");


        this.blunt = taking.getString("thorough","");
        this.modular = taking.getString("yatin","");
        this.judd = taking.getString("motivated","");

        this.allied = taking.getString("rammohan","");
        this.hitting = taking.getString("thug","");

        this.licensed = taking.getString("slap","");

        // Falls back to the "thug" value when "nishkama" is unset; the result must parse as an int
        // or parseInt throws NumberFormatException.
        String sb = taking.getString("nishkama", hitting);
        int ma = Integer.parseInt(sb);

        this.crowded = ma;


        // Sets the starting marker: onResume treats "orig" equal to quasim as a return that keeps
        // this screen open.
        this.getSharedPreferences("crow", this.MODE_PRIVATE).edit().putString("orig", quasim ).apply();


        // The JSON config's mediator31 and mediator32 strings hold the two comma-separated slot
        // settings read by sugar.
        String strObj = taking.getString("samir", "");
        Gson gson = new Gson();
        acta kobj = gson.fromJson(strObj, acta.class);

        designers = taking.getLong("yadaspati",0);
        isle = taking.getLong("shreyas",0);
        mitchell = taking.getLong("palanivel",0);
        prospectus = taking.getLong("theta",0);
        transform = taking.getLong("benny",0);
        desires = taking.getLong("router",0);
        diver = taking.getLong("sakai",0);

        setContentView(R.layout.jayin);

        bradford = (Button) findViewById(R.id.rude);

        bradford.setText(taking.getString("locate",""));
        closeout = (Button) findViewById(R.id.dhruv);
        closeout.setText( taking.getString("satin",""));

        bradford.setOnClickListener(new copyright(this));

        closeout.setOnClickListener(new invention(this));

        Button gdis = (Button) findViewById(R.id.purchaser);
        RatingBar r = (RatingBar) findViewById(R.id.limbs);
        // Hidden by default; shown only when the prompt branch below applies.
        r.setVisibility(View.GONE);
        gdis.setOnClickListener(new abhinava(this));

        // sugar splits its argument, so a null must become "" first; an empty string gives a
        // config whose limits are all 0.
        if(kobj.mediator31==null)
            kobj.mediator31 = "";
        grouped.init(radhatanaya.this);
        sugar adSlot = new sugar(kobj.mediator31);
        // fromHere becomes true only when all five checks pass: shows and clicks today for
        // followUpSlotTag are under the slot limits, "router" is still 0, "myocardial" is set, and
        // grouped reports the slot due by threshold, stride and rollLimit.
        boolean fromHere = false;
        if(grouped.showsToday(radhatanaya.this, followUpSlotTag) < adSlot.maxShows
                && grouped.clicksToday(radhatanaya.this, followUpSlotTag) < adSlot.maxClicks
                && taking.getLong("router",0 )< 1
                && taking.getBoolean("myocardial", false)
                && grouped.isDue(radhatanaya.this, followUpSlotTag, adSlot.threshold, adSlot.stride, adSlot.rollLimit)
            )
        {
            fromHere = true;
        }

        // The prompt layout applies only when sharedTag has not shown today, no ad is about to
        // show from here, the first button's store path has never run (desires 0), and the
        // one-button layout has appeared fewer than 5 times.
        if(grouped.showsToday(radhatanaya.this,sharedTag) == 0
                && !(fromHere)&& desires < 1 && diver < 5)
        {
            ((TextView) findViewById(R.id.exits)).setText(taking.getString("plymouth",""));
            ((RatingBar) findViewById(R.id.limbs)).setVisibility(View.VISIBLE);
            strObj = taking.getString("samir", "");
            gson = new Gson();
            kobj = gson.fromJson(strObj, acta.class);

            if(kobj.mediator32==null)
                kobj.mediator32 = "";


            // && binds tighter than ||, so this reads as (the first three conditions) OR (mitchell
            // + prospectus > 15 AND designers + isle > 1). With mitchell 10, prospectus 6,
            // designers 1 and isle 1, the right side gives 16 > 15 and 2 > 1, so the layout
            // switches whatever wizards or curry hold.
            if( (!taking.getBoolean("myocardial", false)||grouped.showsToday(radhatanaya.this,sharedTag) == 0)
                    &&(designers + isle ) > kobj.wizards
                    &&
                    kobj.curry.equals(licensed)
                    || (mitchell + prospectus ) > 15 && (designers + isle ) > 1
                    )
            {
                // hide the second button and center the remaining one
                ((Button) findViewById(R.id.dhruv)).setVisibility(View.GONE);
                Button rude0 = (Button) findViewById(R.id.rude);
                RelativeLayout.LayoutParams layoutParams0 = (RelativeLayout.LayoutParams) rude0.getLayoutParams();
                // Clearing ALIGN_PARENT_RIGHT with 0 stops the right alignment from staying in
                // force alongside CENTER_IN_PARENT.
                layoutParams0.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                layoutParams0.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                rude0.setLayoutParams(layoutParams0);
                michel = taking.edit();
                michel.putLong("sakai", taking.getLong("sakai", 0) + 1);
                michel.apply();
                taking = getSharedPreferences("crow", this.MODE_PRIVATE);
                diver += 1;
            }
        }
        else
            ((TextView) findViewById(R.id.exits)).setText(taking.getString("eyed",""));


        ((TextView)findViewById(R.id.mailbox)).setText(taking.getString("sigma",""));
        ((TextView)findViewById(R.id.dickinson)).setText(taking.getString("infamous",""));


        if(fromHere)
        {
            // setNetwork is called right before every load or preload in this class, so the
            // network always matches the slot being served.
            grouped.setNetwork(adSlot.network);
            grouped.loadAndShow(adSlot.unitId,radhatanaya.this, adSlot.delay, followUpSlotTag);
        }


        if(kobj.mediator32==null)
            kobj.mediator32 = "";
        // The preload uses mediator32, the same slot config that the second button and onResume
        // use with followUpPreloadTag; it skips the isDue check, so an ad can be ready before the
        // button decides to show it.
        sugar preloadSlot = new sugar(kobj.mediator32);
        if(grouped.showsToday(radhatanaya.this, followUpPreloadTag) < preloadSlot.maxShows
                && grouped.clicksToday(radhatanaya.this, followUpPreloadTag) < preloadSlot.maxClicks
                && taking.getLong("router",0 )< 1
                && taking.getBoolean("myocardial", false)
                )
        {
            grouped.setNetwork(preloadSlot.network);
            grouped.preload(preloadSlot.unitId,radhatanaya.this, followUpPreloadTag);

        }

    }




    /**
     * Handler for the purchaser button; it only closes the screen.
     */
    class abhinava implements View.OnClickListener
    {
        final radhatanaya cute;
        abhinava(radhatanaya cute)
        {
            this.cute = cute;
        }
        @Override
        public void onClick(View view) {
            cute.finish();
        }
    }


    /**
     * Handler for the first button. Its config is parsed once, when onCreate builds the handler,
     * so woven stays fixed for the life of the screen.
     */
    class copyright implements View.OnClickListener
    {

        final radhatanaya refuses;

        acta botswana = new Gson().fromJson(taking.getString("samir", ""), acta.class);

        copyright(radhatanaya refuses)
        {
            this.refuses = refuses;
        }
        @Override
        public void onClick(View view) {

            // Same gate as the prompt layout in onCreate, minus the fromHere test, so the button
            // takes the store path exactly while that prompt would apply.
            if(grouped.showsToday(refuses,sharedTag) == 0
                    && refuses.desires < 1 && refuses.diver < 5)
            {
                try {
                    // If waterfront throws ActivityNotFoundException, the counters are not bumped
                    // and the screen finishes.
                    waterfront(refuses, refuses.getPackageName());
                    refuses.michel = refuses.taking.edit();
                    // Once "router" is at least 1, every ad condition in this class that requires
                    // router < 1 fails on all later visits.
                    refuses.michel.putLong("router",refuses.taking.getLong("router",0) + 1);
                    refuses.michel.apply();
                    refuses.taking = refuses.getSharedPreferences("crow", refuses.MODE_PRIVATE);
                    refuses.desires += 1;
                }
                catch (ActivityNotFoundException anfe) {
                    refuses.finish();
                }
            }
            else {
                // Again && binds before ||. The link opens when designers + isle is even and woven
                // in lower case equals juniper, or whenever woven equals neelanjan. With a sum of
                // 3 (odd), only a neelanjan match opens it; otherwise shantinath starts.
                if((refuses.designers + refuses.isle) % 2 == 0 && (botswana.woven.toLowerCase().equals(juniper))
                        || (botswana.woven.toLowerCase().equals(neelanjan)))
                {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(judd + taking.getString("subversion","")));
                    // crowded holds raw Intent flag bits taken from preferences.
                    i.addFlags(crowded);
                    try {
                        // "orig" is set to mart before leaving. On return, onResume finishes
                        // unless mart equals weaving, equals quasim, or equals gloss while shownSource
                        // matches followUpSlotTag.
                        refuses.getSharedPreferences("crow", refuses.MODE_PRIVATE).edit().putString("orig",mart).apply();

                        refuses.startActivity(i);

                    } catch (ActivityNotFoundException anfe) {
                        refuses.finish();
                    }
                }
                else
                    refuses.startActivity(new Intent(refuses, shantinath.class));
            }
        }
    }

    /**
     * Handler for the second button: it shows the preloaded followUpPreloadTag ad when the limits
     * allow and the slot is due, and closes the screen otherwise.
     */
    class invention implements View.OnClickListener
    {
        final radhatanaya cute;
        invention(radhatanaya cute)
        {
            this.cute = cute;
        }
        @Override
        public void onClick(View view) {
            String strObj = taking.getString("samir", "");
            Gson gson = new Gson();
            acta kobj = gson.fromJson(strObj, acta.class);
            if (kobj.mediator32 == null) {
                kobj.mediator32 = "";
            }
            sugar adSlot = new sugar(kobj.mediator32);

            if (grouped.showsToday(cute, followUpPreloadTag) < adSlot.maxShows
                    && grouped.clicksToday(cute, followUpPreloadTag) < adSlot.maxClicks
                    && taking.getLong("router", 0) < 1
                    && taking.getBoolean("myocardial", false)
                    && grouped.isDue(cute, followUpPreloadTag, adSlot.threshold, adSlot.stride, adSlot.rollLimit)
                    ) {
                // If the limits pass but no ad has finished preloading, the screen closes instead
                // of waiting.
                if(grouped.isPreloaded(cute))
                    grouped.showPreloaded(cute, adSlot.delay, followUpPreloadTag);
                else
                    cute.finish();
            }
            else
                cute.finish();

        }
    }

    @Override
    protected void onDestroy()
    {
        this.getSharedPreferences("crow", this.MODE_PRIVATE).edit().putString("orig", quasim).apply();
        super.onDestroy();
    }

    long isle;

    @Override
    protected void onResume() {
        super.onResume();

        // Incremented before the check, so the first resume after onCreate gives 1 and is skipped.
        pragmatic = pragmatic + 1;
        boolean perm = false;
        // only act when returning to this activity, not on the first resume
        if (pragmatic > 1
                )
        {
            if(pragmatic > 1) {
                // Order matters: a value equal to both weaving and gloss takes the weaving branch
                // and never reaches the shownSource check. After the first button's store path,
                // "orig" is still quasim from onCreate, so perm becomes true.
                if (this.getSharedPreferences("crow", this.MODE_PRIVATE).getString("orig", "").equals(weaving)) {
                    perm = true;
                } else if (this.getSharedPreferences("crow", this.MODE_PRIVATE).getString("orig", "").equals(gloss)) {
                    if (grouped.shownSource.equals(followUpSlotTag)) {
                        perm = true;
                    }
                } else if (this.getSharedPreferences("crow", this.MODE_PRIVATE).getString("orig", "").equals(quasim)) {
                    perm = true;
                }
            }
            if(perm)
            {
                String strObj = taking.getString("samir", "");
                Gson gson = new Gson();
                acta kobj = gson.fromJson(strObj, acta.class);
                if (kobj.mediator32 == null) {
                    kobj.mediator32 = "";
                }
                sugar adSlot = new sugar(kobj.mediator32);

                // Re-preloads for the second button when the limits still allow; unlike onCreate,
                // it first checks what is already loaded.
                if (grouped.showsToday(radhatanaya.this, followUpPreloadTag) < adSlot.maxShows
                        && grouped.clicksToday(radhatanaya.this, followUpPreloadTag) < adSlot.maxClicks
                        && taking.getLong("router", 0) < 1
                        && taking.getBoolean("myocardial", false)
                        ) {
                    if (grouped.isPreloaded(radhatanaya.this)) {
                        // An ad preloaded under another tag is destroyed and replaced, so
                        // showPreloaded in invention serves an ad loaded for followUpPreloadTag.
                        if (!grouped.preloadedSource.equals(followUpPreloadTag)) {
                            grouped.destroy(radhatanaya.this);
                            grouped.setNetwork(adSlot.network);
                            grouped.preload(adSlot.unitId, radhatanaya.this, followUpPreloadTag);
                        }
                    } else {
                        grouped.setNetwork(adSlot.network);
                        grouped.preload(adSlot.unitId, radhatanaya.this, followUpPreloadTag);
                    }
                }
            }
            // Both branches reset "orig" to quasim, so each later return is judged only by what
            // happened after this resume.
            if(perm==false) {
                this.getSharedPreferences("crow", this.MODE_PRIVATE).edit().putString("orig", quasim).apply();
                finish();
            }
            else
                this.getSharedPreferences("crow", this.MODE_PRIVATE).edit().putString("orig", quasim).apply();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes every result straight to grouped; super is not called.
        grouped.onActivityResult(requestCode, resultCode, data);
    }



    /**
     * Opens blunt + appPackageName in the activity that belongs to package balanath when one
     * resolves; otherwise it starts a plain view intent for modular + appPackageName.
     */
    public void waterfront(Context context, String appPackageName) {
        Intent intent = null;
        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(blunt+appPackageName));
        boolean exists1 = false;
        String aym  = balanath;
        PackageManager pman = context.getPackageManager();
        List<ResolveInfo> allAps = pman.queryIntentActivities(intent, 0);
        // prefer opening the link in the configured package, otherwise fall back to the alternate URI
        for(ResolveInfo resolveInfo: allAps)
        {
          if(resolveInfo.activityInfo.applicationInfo.packageName.equals(aym))
          {
              ActivityInfo activityInfo = resolveInfo.activityInfo;
              // Setting the component makes the intent explicit, so only that app receives it;
              // NEW_TASK and CLEAR_TOP start it in its own task and clear activities above it.
              ComponentName comp = new ComponentName(activityInfo.applicationInfo.packageName,activityInfo.name);
              intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
              intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
              intent.setComponent(comp);
              context.startActivity(intent);
              exists1 = true;
              // Stops at the first match, so at most one activity is launched from the loop.
              break;
          }
        }
        // Also runs when nothing matched at all; if no app handles the modular link either,
        // startActivity throws ActivityNotFoundException to the caller.
        if(exists1==false)
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(modular + appPackageName)));
    }

    long designers;
}
