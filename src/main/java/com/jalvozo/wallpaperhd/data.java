/*
 * Shows a gallery of bundled wallpapers, previews the selected one, and lets the user set it as
 * wallpaper, save it to Downloads or share it. On creation it first loads key/value settings from
 * a raw resource into the private preferences file "diameter", then reads many string fields from
 * there. It then compares a locally cached config (JSON under "genuinely", version under "safe")
 * with a version number stored in Firebase, and fetches the remote config when they differ.
 * checkWallpaperState, checkPromptCounter and onResume read that config to decide whether
 * AdManager preloads or shows ads, gated by counters and the "sual" and "gifs" preferences. The
 * set and save paths record counters and then open the issuing activity.
 */
package com.jalvozo.wallpaperhd;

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
import java.util.ArrayList;
import java.util.Random;

/**
 * The activity is its own gallery selection listener and its own click listener for the three
 * buttons. Most fields are filled from "diameter" in onCreate and must be set before setupViews
 * and the config checks run.
 */
public class data extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    /**
     * Last wrapper read from the database by fetchRemoteConfig; only its anymore and tooth values
     * are copied into preferences.
     */
    private VersionedConfig remoteConfig;
    /**
     * Re-parsed from "genuinely" by checkWallpaperState, the adapter's getView and
     * checkPromptCounter; onResume uses whatever the latest parse left here.
     */
    private Config config;
    /**
     * Counts onResume calls since onCreate reset it. The first call, which follows creation, runs
     * no ad logic.
     */
    long resumeCount = 0;
    /**
     * Number of prompts the gallery adapter has triggered; 0 selects the culinary threshold, any
     * later value the tights threshold.
     */
    long highestCalls = 0;

    SharedPreferences prefs;
    FirebaseDatabase database;
    DatabaseReference remoteRef;
    /**
     * savedVersion is the locally stored config version; remoteSavedVersion is the database
     * "tooth" value, null until the listener fires.
     */
    Long savedVersion, remoteSavedVersion;
    /**
     * Version written with default configs, parsed from "ishwar". With no usable remote answer,
     * the local config is used only if its version is at least this value.
     */
    long baseline;
    Config mLocalConfig;
    /**
     * Local config and version rebuilt from preferences in onCreate.
     */
    VersionedConfig cachedWrapper;
    /**
     * Default config built from preference values by uploadDefaultConfig or saveDefaultConfig.
     */
    Config pendingConfig;

    /**
     * Set true as soon as either database callback in onCreate runs.
     */
    boolean remoteLoaded;

    /**
     * numberDefault is the fallback string for the numeric "ishwar" and "exam" lookups.
     */
    String numberDefault, depressed;

    /**
     * Combined with the "greensboro" preference to form the database path that is read and
     * written.
     */
    String databasePrefix;

    /**
     * Keeps its last value until a later button press overwrites it.
     */
    int pendingAction; //1 = save, 2 = share

    /**
     * Shared editor. Some methods replace it with a fresh prefs.edit() before writing; others
     * reuse the one left in place.
     */
    SharedPreferences.Editor editor;

    /**
     * Decode task for the current selection; replaced on each selection and cleared once its
     * bitmap is shown.
     */
    private PreviewTask loadTask;
    private Gallery gallery;
    /**
     * When true, onItemSelected starts no preview decode.
     */
    boolean skipPreview;
    private ImageView wallpaperView;
    /**
     * Bitmap currently shown in wallpaperView; it is recycled when the next preview arrives.
     */
    private Bitmap previewBitmap;
    /**
     * Filled from two parallel string arrays. A gallery position indexes both lists:
     * thumbnailIds.get(i) is drawn in the strip, and wallpaperIds.get(i) is decoded, set or
     * shared.
     */
    private ArrayList<Integer> thumbnailIds;
    private ArrayList<Integer> wallpaperIds;
    /**
     * Passed to requestPermissions; onRequestPermissionsResult does not compare it.
     */
    int permissionRequestCode;

    /**
     * Order matters here. loadResourceSettings must fill preferences before the reads below, and
     * setupViews must come after them because loadResourceIds uses defType.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Resetting these means a recreated activity starts counting resumes and prompts from
        // zero.
        resumeCount = 0;
        highestCalls = 0;

        prefs = getSharedPreferences("diameter", Context.MODE_PRIVATE);
        editor = prefs.edit();

        // Every lookup below depends on the pairs written here; a key that is missing reads as "".
        loadResourceSettings();
        numberDefault = prefs.getString("focus", "");

        volleyball = prefs.getString("volleyball", "");
        consumed = prefs.getString("consumed", "");
        gloucester = prefs.getString("gloucester", "");
        grower = prefs.getString("grower", "");
        depressed = prefs.getString("depressed", "");
        flea = prefs.getString("flea", "");
        apis = prefs.getString("apis", "");
        shaved = prefs.getString("shaved", "");
        harilal = prefs.getString("harilal", "");
        freshly = prefs.getString("freshly", "");
        comforter = prefs.getString("comforter", "");
        sammy = prefs.getString("sammy", "");
        trader = prefs.getString("trader", "");
        databasePrefix = prefs.getString("arabic", "");
        hoover = prefs.getString("hoover", "");
        histories = prefs.getString("histories", "");
        parsing = prefs.getString("parsing", "");
        taylor = prefs.getString("taylor", "");
        radiator = prefs.getString("radiator", "");
        fileBaseName = prefs.getString("discounted", "");
        cacheDirName = prefs.getString("cambridge", "");
        balaji = prefs.getString("balaji", "");
        aging = prefs.getString("aging", "");
        fraction = prefs.getString("fraction", "");
        separator = prefs.getString("measured", "");
        extension = prefs.getString("croydon", "");
        covenant = prefs.getString("covenant", "");
        iptables = prefs.getString("iptables", "");
        louise = prefs.getString("louise", "");
        mimeColumn = prefs.getString("mortal", "");
        wade = prefs.getString("wade", "");
        defType = prefs.getString("honor", "");
        chooserTitle = prefs.getString("terminal", "");

        // "ishwar" also supplies quality at the next step, so baseline and quality share one
        // numeric value.
        baseline = Long.parseLong(prefs.getString("ishwar", numberDefault));
        examLimit = Long.parseLong(prefs.getString("exam", numberDefault));

        // quality is the upper bound for the random rolls below and the compression quality passed
        // in shareWallpaper.
        quality = Integer.parseInt(prefs.getString("ishwar", numberDefault));

        try {
            int version = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        viewCount = 0;
        // Must run before any preload or show call made later in this method or in the checks.
        AdManager.initialize(this);

        Random rand = new Random();
        // roll falls in 1..quality; for example, quality 100 gives a value from 1 to 100.
        // checkWallpaperState compares it with config.billion.
        roll = 1 + rand.nextInt(quality);
        editor = prefs.edit();
        editor.putString("areas", depressed);
        // "prescribe" counts launches and goes up by one on each onCreate; "trek", "chef" and
        // "carlo" restart at 0 per launch.
        editor.putLong("prescribe", 1 + prefs.getLong("prescribe", 0));
        editor.putLong("trek", 0);
        editor.putLong("chef", 0);
        editor.putLong("carlo", 0);

        // Eight ad keys each get their own "glass"+key value, drawn independently in 1..quality.
        editor.putLong("glass" + gloucester, 1 + rand.nextInt(quality));
        editor.putLong("glass" + grower, 1 + rand.nextInt(quality));
        editor.putLong("glass" + flea, 1 + rand.nextInt(quality));
        editor.putLong("glass" + apis, 1 + rand.nextInt(quality));
        editor.putLong("glass" + harilal, 1 + rand.nextInt(quality));
        editor.putLong("glass" + freshly, 1 + rand.nextInt(quality));
        editor.putLong("glass" + sammy, 1 + rand.nextInt(quality));
        editor.putLong("glass" + trader, 1 + rand.nextInt(quality));


        // "sual" starts true on every launch and every ad gate requires it; "reactor" starts false
        // and enables the error toasts once checkWallpaperState sets it.
        editor.putBoolean("sual", true);
        editor.putBoolean("reactor", false);
        editor.putString("viewpoints", prefs.getString("earnings", ""));
        // apply() writes to disk asynchronously, but later reads through the same preferences see
        // the values at once.
        editor.apply();

        prefs = getSharedPreferences("diameter", Context.MODE_PRIVATE);

        setupViews();

        Gson gson = new Gson();
        // An empty string means no config has ever been cached.
        String json = prefs.getString("genuinely", "");

        cachedWrapper = new VersionedConfig();
        savedVersion = 0L;

        // With a cached config present, its version comes from "safe"; without one, the version
        // stays 0.
        if (!json.equals("")) {
            cachedWrapper.anymore = gson.fromJson(json, Config.class);
            savedVersion = prefs.getLong("safe", 0L);
            cachedWrapper.tooth = savedVersion;
        }
        // Version 0 means nothing usable is stored, so defaults are written locally and
        // savedVersion becomes baseline.
        if (savedVersion == 0L) {
            saveDefaultConfig();
            savedVersion = baseline;
        }

        // The remote version is checked only when an active connected network exists; otherwise
        // the local config is used.
        if (isNetworkConnected()) {
            try {
                // Firebase is reached only when Play Services reports SUCCESS.
                if (isPlayServicesAvailable(this)) {
                    remoteSavedVersion = null;
                    database = FirebaseDatabase.getInstance();
                    remoteRef = database.getReference(databasePrefix + prefs.getString("greensboro", "")).child("tooth");

                    remoteLoaded = false;

                    // Reads only the "tooth" child, once, to compare versions before fetching the
                    // whole node.
                    database.getReference(databasePrefix + prefs.getString("greensboro", "")).child("tooth").addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot snapshot) {
                            remoteLoaded = true;
                            remoteSavedVersion = snapshot.getValue(Long.class);
                            // A missing remote version means the node is empty; defaults are
                            // uploaded and the remote version is treated as baseline.
                            if (remoteSavedVersion == null) {
                                uploadDefaultConfig();
                                remoteSavedVersion = baseline;
                            }

                            // Equal versions mean the local copy is current and can be applied
                            // directly.
                            if (remoteSavedVersion.longValue() == savedVersion.longValue()) {
                                checkWallpaperState();
                            } else {
                                // A remote value of 999 keeps the local config if it is at least
                                // baseline. For example, with baseline 5 and remote 999, local 7
                                // runs the check while local 3 fetches the remote config.
                                if ((remoteSavedVersion.longValue() == 999) && (savedVersion >= baseline)) {
                                    checkWallpaperState();
                                } else {
                                    // Any other mismatch replaces the local config with the remote
                                    // one; fetchRemoteConfig then runs the check itself.
                                    fetchRemoteConfig();
                                }
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            remoteLoaded = true;
                            SharedPreferences prefs_loc = getSharedPreferences("diameter", Context.MODE_PRIVATE);
                            // Error messages are shown only once "reactor" is true.
                            if (prefs_loc.getBoolean("reactor", false)) {
                                Toast.makeText(data.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();
                            }
                            // On a failed read, the local config is still applied if its version
                            // is at least baseline.
                            if (savedVersion >= baseline) {
                                checkWallpaperState();
                            }
                        }
                    });

                } else {
                    // Same fallback as the failed read, used when Play Services is not available.
                    SharedPreferences prefs_loc = getSharedPreferences("diameter", Context.MODE_PRIVATE);
                    if (prefs_loc.getBoolean("reactor", false)) {
                        Toast.makeText(this, "qatadah", Toast.LENGTH_LONG).show();
                    }
                    if (savedVersion >= baseline) {
                        checkWallpaperState();
                    }
                }
            } catch (Exception e) {
                // Any exception while setting up the database read falls back to the local config
                // in the same way.
                SharedPreferences prefs_loc = getSharedPreferences("diameter", Context.MODE_PRIVATE);
                if (prefs_loc.getBoolean("reactor", false)) {
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
                if (savedVersion >= baseline) {
                    checkWallpaperState();
                }
            }
        } else {
            // Offline start: only the local config is considered.
            if (savedVersion >= baseline) {
                checkWallpaperState();
            }
        }
    }

    /**
     * All of these are filled from "diameter" in onCreate. Several serve as ad keys (flea, apis),
     * as pieces of file paths (cacheDirName, separator, fileBaseName, balaji, extension, aging,
     * covenant), or as MediaStore column names.
     */
    String histories, parsing, taylor, wade, flea, volleyball, consumed, harilal, trader;
    String comforter, freshly, radiator, fileBaseName;
    String apis;
    String gloucester, shaved, hoover;
    String sammy, mimeColumn, grower, fraction, separator, extension, covenant, aging, iptables, cacheDirName;
    String louise, defType;
    String chooserTitle;

    int quality;
    /**
     * Parsed from "exam" in onCreate.
     */
    long examLimit;

    /**
     * Joined into the file names built by the share and save paths.
     */
    String balaji;

    // Decodes the bundled settings file and stores every quoted key/value pair in the preferences.
    private String loadResourceSettings() {
        // The method always returns ""; its real output is the preference entries it writes.
        String data2 = "";
        BufferedReader _reader = null;
        try {

            InputStream raw = getResources().openRawResource(R.raw.cyclone);
            _reader = new BufferedReader(new InputStreamReader(raw));

            // The buffer is sized from available(), and a single read is expected to fill it with
            // the whole resource.
            char[] buffer = new char[raw.available()];
            _reader.read(buffer);
            _reader.close();
            String joined = new String(buffer);

            // The resource holds hex text. xorWithKey turns each pair of hex digits into one
            // character, using as key the hex string that xorHexEncode builds from the two
            // constants.
            data2 = xorWithKey(joined, xorHexEncode("com.jalvozo.wallpaperhdgoogle", "dhrepapllaw.repapllawanihcrepapllaw.moc"));

            editor = prefs.edit();
            // Each line is split on double quotes. A line shaped like "k" : "v" gives tokens "",
            // k, " : ", v, so tokens[1] is the key and tokens[3] the value. Lines with fewer than
            // four tokens are skipped.
            String[] lines = data2.split("\n");

            for (int v = 0; v < lines.length; v++) {
                String[] tokens = lines[v].split("\"");
                if (tokens.length > 3) {
                    editor.putString(tokens[1], tokens[3]);
                }
            }
            editor.apply();
            prefs = getSharedPreferences("diameter", Context.MODE_PRIVATE);
        } catch (IOException e) {
            // On a read failure, no entries are written and preferences keep their previous
            // contents.
            Log.e(ContentValues.TAG, e.getMessage());
        } finally {
            try {
                if (_reader != null) {
                    _reader.close();
                }
            } catch (IOException e) {
                Log.e(ContentValues.TAG, e.getMessage());
            }
        }
        return "";
    }

    private void requestStoragePermission() {
        // The result arrives in onRequestPermissionsResult, which checks only the first entry,
        // WRITE_EXTERNAL_STORAGE.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                permissionRequestCode);
    }

    private void setupViews() {
        viewCount = 0;
        setContentView(R.layout.festivals);
        // Must fill the id lists before the adapter is attached, because getCount reads
        // thumbnailIds.
        initResourceLists();
        setContentView(R.layout.festivals);

        gallery = (Gallery) findViewById(R.id.jaganmay);
        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemSelectedListener(this);
        // With this false, the selection callback (and so a decode) fires only for the item the
        // fling settles on, not for each item passed.
        gallery.setCallbackDuringFling(false);

        findViewById(R.id.patanjali).setOnClickListener(this);
        findViewById(R.id.fioricet).setOnClickListener(this);
        findViewById(R.id.alike).setOnClickListener(this);
        wallpaperView = (ImageView) findViewById(R.id.producers);
    }

    /**
     * Builds the same defaults as saveDefaultConfig and writes them with version baseline as the
     * whole database node, replacing its "tooth" and "anymore" children. It is called only when
     * "tooth" was missing.
     */
    private void uploadDefaultConfig() {
        pendingConfig = new Config();
        // These preferences must hold digits; Long.parseLong throws NumberFormatException
        // otherwise.
        pendingConfig.billion = Long.parseLong(prefs.getString("diet", ""));
        pendingConfig.scholar = 0;
        pendingConfig.culinary = Long.parseLong(prefs.getString("margin", ""));
        pendingConfig.tights = Long.parseLong(prefs.getString("vehicles", ""));
        pendingConfig.blues = Long.parseLong(prefs.getString("ramswaroop", ""));
        pendingConfig.dams = prefs.getString("chassis", "");
        pendingConfig.cavaliers = prefs.getString("ones", "");
        pendingConfig.goodwill = prefs.getString("plated", "");
        pendingConfig.putative = taylor;
        // The institute strings are empty, so AdConfig is later built from "".
        pendingConfig.institute11 = "";
        pendingConfig.institute12 = "";
        pendingConfig.institute21 = "";
        pendingConfig.institute22 = "";
        pendingConfig.institute31 = "";
        pendingConfig.institute32 = "";
        pendingConfig.institute41 = "";
        pendingConfig.institute42 = "";

        VersionedConfig saveWrapper = new VersionedConfig();
        saveWrapper.tooth = baseline;
        saveWrapper.anymore = pendingConfig;

        database.getReference(databasePrefix + prefs.getString("greensboro", "")).setValue(saveWrapper);
    }

    /**
     * Stores the defaults locally: the config as JSON in "genuinely" and version baseline in
     * "safe". Keep these values in step with uploadDefaultConfig.
     */
    private void saveDefaultConfig() {
        pendingConfig = new Config();
        pendingConfig.billion = Long.parseLong(prefs.getString("diet", ""));
        pendingConfig.scholar = 0;
        pendingConfig.culinary = Long.parseLong(prefs.getString("margin", ""));
        pendingConfig.tights = Long.parseLong(prefs.getString("vehicles", ""));
        pendingConfig.blues = Long.parseLong(prefs.getString("ramswaroop", ""));
        pendingConfig.dams = prefs.getString("chassis", "");
        pendingConfig.cavaliers = prefs.getString("ones", "");
        pendingConfig.goodwill = prefs.getString("plated", "");
        pendingConfig.putative = taylor;
        pendingConfig.institute11 = "";
        pendingConfig.institute12 = "";
        pendingConfig.institute21 = "";
        pendingConfig.institute22 = "";
        pendingConfig.institute31 = "";
        pendingConfig.institute32 = "";
        pendingConfig.institute41 = "";
        pendingConfig.institute42 = "";

        Gson gson = new Gson();
        String confl = gson.toJson(pendingConfig);

        // Reuses whichever editor was last assigned; here that is the one from onCreate.
        editor.putLong("safe", this.baseline);
        editor.putString("genuinely", confl);
        editor.apply();
        prefs = getSharedPreferences("diameter", Context.MODE_PRIVATE);
    }


    private void fetchRemoteConfig() {

        // Reads the whole node, both tooth and anymore, once.
        database.getReference(databasePrefix + prefs.getString("greensboro", "")).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                remoteConfig = null;
                remoteConfig = snapshot.getValue(VersionedConfig.class);
                // An empty node gives null; then nothing is stored and no check runs from this
                // path.
                if (remoteConfig != null) {
                    editor = prefs.edit();
                    Gson gson = new Gson();
                    // The config is saved with its remote version, so the next launch compares
                    // against that version.
                    String configToLoad = gson.toJson(remoteConfig.anymore);
                    editor.putString("genuinely", configToLoad);
                    editor.putLong("safe", remoteConfig.tooth);
                    editor.apply();
                    prefs = getSharedPreferences("diameter", Context.MODE_PRIVATE);

                    // Runs only after the new config has been written, so the check reads the
                    // fresh JSON.
                    checkWallpaperState();

                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On failure, only a toast appears; unlike onCreate's fallbacks, the local config
                // is not applied.
                Toast.makeText(data.this, "presence", Toast.LENGTH_LONG).show();
            }
        });
        return;
    }
    private void checkWallpaperState() {

        String loadedConfig = prefs.getString("genuinely", "");
        Gson gson = new Gson();
        // Re-reads the JSON saved by one of the three writers above.
        config = gson.fromJson(loadedConfig, Config.class);

        // A roll above billion clears "sual" for this launch, which closes every ad gate. With
        // billion 30, a roll of 45 clears it and a roll of 12 leaves it set.
        if (roll > config.billion) {
            editor.putBoolean("sual", false);
            editor.apply();
            prefs = getSharedPreferences("diameter", Context.MODE_PRIVATE);
        }

        // When putative differs from parsing, ads are prepared; when they match, "reactor" is set
        // instead, which enables the error toasts.
        if (!config.putative.equals(parsing)) {
            // A null institute field is replaced with "" before it is given to AdConfig.
            if (config.institute21 == null) config.institute21 = "";
            // AdConfig reads its limits, network and ad key from the institute21 string.
            AdConfig instructions = new AdConfig(config.institute21);
            if (AdManager.getShowCount(this, flea) < instructions.maxCount) {
                if (AdManager.getClickCount(this, flea) < instructions.stepValue) {
                    // Every gate must pass: both AdManager counters below their limits, "gifs" still
                    // 0, and "sual" true.
                    if (prefs.getLong("gifs", 0) < 1) {
                        if (prefs.getBoolean("sual", false)) {
                            // Unlike the apis block below, this preload for the flea key also
                            // requires shouldShow to agree.
                            if (AdManager.shouldShow(this, flea, instructions.offsetValue, instructions.intervalValue, instructions.limitValue)) {
                                AdManager.setNetwork(instructions.network);
                                AdManager.preloadWithProcedure(instructions.adKey, this, instructions.startValue, flea);
                            }
                        }
                    }
                }
            }
            if (config.institute22 == null) config.institute22 = "";
            // The second block uses institute22 and the apis key; it preloads without asking
            // shouldShow.
            AdConfig instructions2 = new AdConfig(config.institute22);
            if (AdManager.getShowCount(this, apis) < instructions2.maxCount) {
                if (AdManager.getClickCount(this, apis) < instructions2.stepValue) {
                    if (prefs.getLong("gifs", 0) < 1) {
                        if (prefs.getBoolean("sual", false)) {
                            AdManager.setNetwork(instructions2.network);
                            AdManager.preload(instructions2.adKey, this, apis);
                        }
                    }
                }
            }
        } else {
            editor.putBoolean("reactor", true);
            editor.apply();
            prefs = getSharedPreferences("diameter", Context.MODE_PRIVATE);
        }

    }

    private void initResourceLists() {
        // 24 is only the starting capacity; the lists grow to as many names as resolve.
        thumbnailIds = new ArrayList<Integer>(24);
        wallpaperIds = new ArrayList<Integer>(24);

        Resources resources = getResources();
        String packageName = getApplication().getPackageName();
        // R.array.schools supplies the wallpaper names and R.array.stopped the thumbnail names.
        loadResourceIds(resources, packageName, R.array.schools, R.array.stopped);
    }

    public boolean hasStoragePermission() {
        // Only the write permission is checked; the read permission requested alongside it is not.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }

    }

    @Override
    public void onItemSelected(AdapterView parent, View v, int position, long id) {
        // Cancels an unfinished decode so that only the latest selection's bitmap reaches the
        // view.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelDecoding();
        }

        if (!skipPreview) {
            loadTask = (PreviewTask) new PreviewTask(this)
                    .execute(position);
        }
    }

    /**
     * Decodes the full wallpaper for a position off the main thread and shows it in wallpaperView.
     * Each task is created with the activity as owner.
     */
    class PreviewTask extends AsyncTask<Integer, Void, Bitmap> {
        BitmapFactory.Options options;
        data owner;

        PreviewTask(data owner) {
            this.owner = owner;
            options = new BitmapFactory.Options();
            options.inDither = false;
            // Full-color decoding without dithering.
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        void cancelDecoding() {
            // requestCancelDecode stops a decode in progress, and cancel(true) marks the task so
            // onPostExecute discards any result.
            options.requestCancelDecode();
            super.cancel(true);
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {
            if (isCancelled()) return null;
            try {
                Resources r = owner.getResources();
                return BitmapFactory.decodeResource(r,
                        owner.wallpaperIds.get(params[0]), options);
            } catch (OutOfMemoryError e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap b) {
            if (b == null) return;

            // mCancel is the flag that requestCancelDecode sets.
            if (!isCancelled() && !options.mCancel) {
                if (owner.previewBitmap != null) {
                    // The old bitmap is recycled on the main thread before the new one replaces it
                    // in the view.
                    owner.previewBitmap.recycle();
                }

                ImageView view = owner.wallpaperView;
                view.setImageBitmap(b);

                owner.setPreviewBitmap(owner, b);

                final Drawable flip =
                        view.getDrawable();
                // Filtering and dithering smooth the bitmap when the view scales it.
                flip.setFilterBitmap(true);
                flip.setDither(true);
                view.postInvalidate();

                // Clearing the task means the next selection has nothing to cancel.
                owner.setLoadTask(owner, null);
            } else {
                // Help the GC
                b.recycle();
            }
        }
    }

    /**
     * Static setters through which the inner task updates the activity's fields.
     */
    static void setPreviewBitmap(data owner, Bitmap previewBitmap) {
        owner.previewBitmap = previewBitmap;
    }

    static void setLoadTask(data owner, PreviewTask loadTask) {
        owner.loadTask = loadTask;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    private void loadResourceIds(Resources resources, String packageName, int wallpapers, int thumbnails) {
        // Names are resolved with getIdentifier using defType. A name that resolves to 0 is
        // skipped, so that list comes out shorter than its array and later entries move down one
        // index.
        String[] extras = resources.getStringArray(wallpapers);
        for (String extra : extras) {
            int res = resources.getIdentifier(extra, defType, packageName);
            if (res != 0) {
                wallpaperIds.add(res);
            }
        }
        extras = resources.getStringArray(thumbnails);
        for (String extra : extras) {
            int res = resources.getIdentifier(extra, defType, packageName);
            if (res != 0) {
                thumbnailIds.add(res);
            }
        }
    }

    private void applyWallpaperAt(int position) {
        try {
            InputStream stream = getResources().openRawResource(
                    wallpaperIds.get(position));
            // Context.setWallpaper sets the system wallpaper from the raw stream.
            setWallpaper(stream);
            setResult(RESULT_OK);
            // Reached only when setting the wallpaper did not throw, so counters move only on
            // success.
            openIssuingAfterWallpaper();
        } catch (IOException e) {
            Log.e("exclude", e.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.patanjali:  // Set as wallpaper
                applyWallpaperAt(gallery.getSelectedItemPosition());
                break;

            case R.id.fioricet: // Save to downloads
                // From Android M on, the storage permission is requested at run time; earlier
                // versions grant it at install.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        // The follow-up screen opens only when the copy succeeded.
                        if (saveWallpaperToDownloads(gallery.getSelectedItemPosition()))
                            openIssuingAfterSave();
                    } else {
                        // Remembers the action so the permission callback can resume it.
                        pendingAction = 1;
                        requestStoragePermission();
                    }
                } else {
                    if (saveWallpaperToDownloads(gallery.getSelectedItemPosition()))
                        openIssuingAfterSave();
                }
                break;

            case R.id.alike: // Wallpaper Share
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        shareWallpaper(gallery.getSelectedItemPosition());
                    } else {
                        pendingAction = 2;
                        requestStoragePermission();
                    }
                } else {
                    shareWallpaper(gallery.getSelectedItemPosition());
                }
                break;
        }
    }

    /**
     * Decodes the wallpaper, writes it as PNG to a fixed file in the cache directory (overwritten
     * on every share) and offers it through a chooser as a FileProvider content URI.
     */
    private void shareWallpaper(int position) {
        InputStream stream = getResources().openRawResource(
                wallpaperIds.get(position));
        Bitmap bitmap = BitmapFactory.decodeStream(stream);

        try {
            stream.close();

            File cachePath = new File(getCacheDir(), cacheDirName);
            cachePath.mkdirs();
            // Built as cachePath + separator + name, so separator must be the path separator for
            // this to land inside cachePath.
            FileOutputStream stream_2 = new FileOutputStream(cachePath + separator + fileBaseName + balaji + extension); // overwrites this image every time
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, quality, stream_2);
            stream_2.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Rebuilds the same file path to obtain its URI; both constructions must name the same
        // file.
        File imagePath = new File(getCacheDir(), cacheDirName);
        File newFile = new File(imagePath, fileBaseName + balaji + extension);
        Uri contentUri = FileProvider.getUriForFile(this, "com.jalvozo.wallpaperhd", newFile);
        if (contentUri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            // Grants the receiving app read access to the content URI.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            startActivity(Intent.createChooser(shareIntent, chooserTitle));
        }
    }


    public void openIssuingAfterWallpaper() {
        // "trek" is reset on each onCreate, so it counts wallpapers set in this launch, while
        // "qayyam" keeps a running total.
        editor = prefs.edit();
        editor.putString("rouge", prefs.getString("timberland", ""));
        editor.putLong("trek", 1 + prefs.getLong("trek", 0));
        editor.putLong("qayyam", 1 + prefs.getLong("qayyam", 0));
        editor.apply();
        prefs = getSharedPreferences("diameter", Context.MODE_PRIVATE);
        Intent i = new Intent(this, issuing.class);
        startActivity(i);
    }


    public void openIssuingAfterSave() {
        // The "rouge" value ends with the same pieces as the saved file name and uses resourceName
        // left by the last saveWallpaperToDownloads call. "chef" counts saves in this launch,
        // "baghdad" the running total.
        editor = prefs.edit();
        editor.putString("rouge", prefs.getString("dandak", "") + prefs.getString("lorenzo", "") + aging + resourceName + balaji + covenant);
        editor.putLong("chef", 1 + prefs.getLong("chef", 0));
        editor.putLong("baghdad", 1 + prefs.getLong("baghdad", 0));
        editor.apply();
        prefs = getSharedPreferences("diameter", Context.MODE_PRIVATE);

        Intent i = new Intent(this, issuing.class);
        startActivity(i);
    }

    @Override
    protected void onDestroy() {
        // The ad is released first, then any unfinished preview decode is cancelled.
        AdManager.destroyAd(this);
        super.onDestroy();
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    /**
     * Supplies thumbnails to the gallery. Its getView also counts views and triggers ad prompts.
     */
    private class ImageAdapter extends android.widget.BaseAdapter {
        data owner;

        ImageAdapter(data owner) {
            this.owner = owner;
            inflater = owner.getLayoutInflater();

        }

        private LayoutInflater inflater;

        @Override
        public int getCount() {
            // The item count follows thumbnailIds, so wallpaperIds must be at least as long for
            // every position to work.
            return owner.thumbnailIds.size();
        }

        @Override
        public Object getItem(int position) {
            // The item and its id are both the position itself.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        //scrolling adapter
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every getView call counts, including rebinds when the user scrolls back.
            owner.viewCount++;

            String loadedConfig = prefs.getString("genuinely", "");
            Gson gson = new Gson();
            config = gson.fromJson(loadedConfig, Config.class);

            if (config != null) {
                // the first prompt waits for culinary views, later ones for tights views
                if (highestCalls == 0) {
                    // The first prompt needs more than culinary + 5 views; with culinary 10, it
                    // fires on the 16th view. Later prompts fire once viewCount exceeds tights;
                    // with tights 8, on the 9th view after the last reset.
                    if (owner.viewCount - 5 > config.culinary) {
                        owner.checkPromptCounter();
                        // Resetting here makes each later threshold count from the previous
                        // prompt.
                        owner.viewCount = 0;
                        highestCalls = 1 + highestCalls;
                    }
                } else {
                    if (owner.viewCount > config.tights) {
                        owner.checkPromptCounter();
                        owner.viewCount = 0;
                        highestCalls = 1 + highestCalls;
                    }
                }
            }

            // Reuses a recycled view when the gallery offers one, so it does not inflate a new
            // one.
            ImageView image = convertView != null ? (ImageView) convertView :
                    (ImageView) inflater.inflate(R.layout.macs, parent, false);
            final int thumbRes = owner.thumbnailIds.get(position);
            image.setImageResource(thumbRes);

            Drawable thumbDrawable =
                    image.getDrawable();
            if (thumbDrawable != null) {
                thumbDrawable.setDither(true);
            } else {
                // Logged when the resource gave no drawable.
                Log.e("triumph", String.format("donovan", thumbRes, position));
            }

            return image;
        }
    }

    /**
     * Same gates as the second block of checkWallpaperState, but it also requires AdManager.shouldShow
     * and AdManager.isAdReady before calling showAd.
     */
    private void checkPromptCounter() {
        String loadedConfig = prefs.getString("genuinely", "");
        Gson gson = new Gson();
        config = gson.fromJson(loadedConfig, Config.class);

        if (config.institute22 == null) config.institute22 = "";
        AdConfig instructions2 = new AdConfig(config.institute22);


        // Shows an ad only when the preloaded ad is ready; otherwise nothing happens here, and
        // onResume preloads again.
        if (AdManager.getShowCount(this, apis) < instructions2.maxCount) {
            if (AdManager.getClickCount(this, apis) < instructions2.stepValue) {
                if (prefs.getLong("gifs", 0) < 1) {
                    if (prefs.getBoolean("sual", false)) {
                        if (AdManager.shouldShow(this, apis, instructions2.offsetValue, instructions2.intervalValue, instructions2.limitValue)) {
                            if (AdManager.isAdReady(this)) {
                                AdManager.showAd(this, instructions2.startValue, apis);
                            }
                        }
                    }
                }
            }
        }

    }

    @Override
    protected void onResume() {

        super.onResume();

        // Reloads preferences because other activities may have changed them while this one was
        // paused.
        prefs = getSharedPreferences("diameter", Context.MODE_PRIVATE);

        resumeCount = resumeCount + 1;
        boolean normal = false;

        // only coming back to this activity runs the prompt check
        if (resumeCount > 1) {
            if (resumeCount == 2) {
                normal = true;
            }
            if (resumeCount > 2) {
                normal = true;
            }

            if (normal) {
                // Uses the config left by the latest parse; a null institute string becomes ""
                // before AdConfig reads it.
                if (config.institute22 == null) config.institute22 = "";
                AdConfig instructions2 = new AdConfig(config.institute22);

                if (AdManager.getShowCount(this, apis) < instructions2.maxCount) {
                    if (AdManager.getClickCount(this, apis) < instructions2.stepValue) {
                        if (prefs.getLong("gifs", 0) < 1) {
                            if (prefs.getBoolean("sual", false)) {

                                // If an ad is ready but was loaded for a different key, it is
                                // destroyed and replaced by one for apis; if none is ready, one is
                                // preloaded.
                                if (AdManager.isAdReady(this)) {
                                    // Skips the prompt when AdManager.currentAdKey already equals apis.
                                    if (!AdManager.currentAdKey.equals(apis)) {
                                        AdManager.destroyAd(this);
                                        AdManager.setNetwork(instructions2.network);
                                        AdManager.preload(instructions2.adKey, this, apis);
                                    }

                                } else {
                                    AdManager.setNetwork(instructions2.network);
                                    AdManager.preload(instructions2.adKey, this, apis);
                                }
                            }
                        }
                    }
                }

            } else {
                finish();
            }
        }
    }

    // resumes the pending save or share once storage permission is granted
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked, and that is WRITE_EXTERNAL_STORAGE in the request
        // order; a denial leaves the action undone.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (pendingAction == 1) {
                if (saveWallpaperToDownloads(gallery.getSelectedItemPosition()))
                    openIssuingAfterSave();
            }
            if (pendingAction == 2) {
                shareWallpaper(gallery.getSelectedItemPosition());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results from other activities go to AdManager only.
        AdManager.handleResult(requestCode, resultCode, intent);
    }

    /**
     * roll is drawn once per onCreate and used in checkWallpaperState; resourceName is the name of
     * the last wallpaper saved.
     */
    long roll;
    String resourceName;

    /**
     * Sets resourceName, which openIssuingAfterSave reads afterwards, so this must run first.
     * Returns false when the copy fails, and then the save is neither counted nor followed up.
     */
    private boolean saveWallpaperToDownloads(int position) {
        BitmapFactory.decodeStream(getResources().openRawResource(wallpaperIds.get(position)));
        // The name comes from the same array that fills wallpaperIds, so the name and the stored
        // id match only while no earlier names were skipped.
        resourceName = getResources().getStringArray(R.array.schools)[position];
        // Path: the public Downloads directory + separator + "lorenzo" + aging + name + balaji +
        // covenant.
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                + separator + prefs.getString("lorenzo", "") + aging + resourceName + balaji + covenant;
        File file = new File(path);
        // The raw resource is looked up again by its name and defType rather than through
        // wallpaperIds.
        InputStream stream = getResources().openRawResource(getResources().getIdentifier(resourceName, defType, getPackageName()));
        try {
            copyToFile(stream, file);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Creates parent directories, copies in 1 KB chunks, and registers the file with MediaStore
     * only once the copy finishes. An IOException during the copy closes both streams and skips
     * registration.
     */
    public void copyToFile(InputStream stream, File file) throws IOException {
        // Creates any missing parent folders first, so the output stream can open the file.
        file.getParentFile().mkdirs();
        // If the file already exists, the output stream below truncates and overwrites it.
        file.createNewFile();
        FileOutputStream output = new FileOutputStream(file);
        byte[] buffer = new byte[1024];
        try {
            while (true) {
                int read = stream.read(buffer);
                // read returns -1 at end of stream; any value of 0 or less is treated as the end.
                if (read <= 0) {
                    stream.close();
                    output.close();
                    // The file is registered only after both streams are closed, so the indexed
                    // file is complete.
                    addToMediaStore(file);
                    return;
                }
                output.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // Both streams are closed before the exception is rethrown to
            // saveWallpaperToDownloads, which then returns false.
            stream.close();
            output.close();
            throw e;
        }
    }

    private void addToMediaStore(File file) {
        ContentValues values = new ContentValues();
        values.put(aging + iptables, file.getAbsolutePath());
        values.put(mimeColumn, fileBaseName + "/*");
        values.put(louise, System.currentTimeMillis());
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    public boolean isPlayServicesAvailable(Context context) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(context);
        // Any result other than SUCCESS, such as missing or outdated services, counts as
        // unavailable.
        if (resultCode == ConnectionResult.SUCCESS) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Counts getView calls since the last prompt or reset.
     */
    int viewCount = 0;

    public static boolean ensureDirectory(String directoryPath) {
        // Returns true when the directory exists or was created; returns false and logs when
        // mkdirs fails.
        boolean res = true;
        File dir = new File(directoryPath);
        if (!dir.exists()) {
            boolean success = dir.mkdirs();
            if (!success) {
                Log.e("muhammad :: ", "routine");
                res = false;
            }
        }
        return res;
    }

    /**
     * Turns hex text into characters, one per two hex digits, each XORed with the matching key
     * character. For example, "4142" with key "  " (0x20) gives 0x41^0x20 = 'a' and 0x42^0x20 =
     * 'b'.
     */
    private static String xorWithKey(String joined, String key) {
        StringBuilder sb = new StringBuilder();
        int index = 0;
        // Doubles the key until it has at least one character per output character, so
        // key.charAt(index / 2) stays in range.
        while (key.length() < joined.length() / 2) {
            key += key;
        }
        // Expects an even number of hex digits; with an odd count, the last substring runs past
        // the end and throws.
        for (int x = 0; x < joined.length(); x += 2) {
            //to read 2digit at a time
            String buf_part = joined.substring(x, x + 2);
            //to convert in int
            int x_s1 = Integer.parseInt(buf_part, 16);
            //to get ascii
            String buf_part_xor = Character.toString((char) (x_s1 ^ key.charAt(index / 2)));
            sb.append(buf_part_xor);
            // index moves in steps of two, so index / 2 equals the output position.
            index += 2;
        }
        return sb.toString();
    }

    /**
     * XORs each character of numA with the matching character of numB and writes each result as
     * lowercase hex, two digits for values below 0x100. For example, 'a' (0x61) ^ 'b' (0x62) =
     * 0x3, padded to "03".
     */
    private static String xorHexEncode(String numA, String numB) {
        String xor = "";
        // Repeats numB until it is at least as long as numA, so every position has a partner.
        while (numB.length() < numA.length()) {
            numB = numB + numB;
        }
        for (int y = 0; y < numA.length(); y++) {
            String curHex = Integer.toHexString(Integer.valueOf(numA.charAt(y)) ^ Integer.valueOf(numB.charAt(y)));
            // Single-digit results are padded so each character takes exactly two digits, which
            // xorWithKey depends on.
            if (curHex.length() < 2) curHex = "0" + curHex;
            if (y == 0) {
                xor = curHex;
            } else {
                xor = xor + curHex;
            }
        }
        return xor;
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        // No active network, for example in airplane mode, gives null and so false.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
