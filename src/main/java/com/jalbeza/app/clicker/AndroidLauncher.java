/*
 * Hosts the libGDX game on Android and links it to platform services. onCreate reads bonus extras
 * from the launching intent and builds a GameEventListener that the game calls for reminder
 * notifications and rewarded ads. It then caches Firebase Remote Config values into preferences,
 * sets up billing, starts ApplicationMain and tries a silent Play Games sign-in. The game talks
 * back through EventBus events, which the @Subscribe methods handle to drive sign-in,
 * achievements, leaderboards, cloud saves, analytics and purchases. Cloud saving uses one snapshot
 * name and is gated by the "gms-save-snapshot" preference, which loadSnapshot,
 * onChooseSaveGameEvent and signOut switch and onPause relies on. Reminder request codes are kept
 * as a JSON array in "notifications-code" so cancelAlarm can find them again.
 */
package com.jalbeza.app.clicker;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.WindowManager;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.tellato.android.ads.ActionAdRewardListener;
import com.tellato.android.ads.AdsManager;
import com.tellato.android.common.tools.CMLog;
import com.tellato.android.common.tools.CMTools;
import com.tellato.android.event_grabber.EventGrabber;
import com.tellato.android.messaging.CMMessaging;
import com.jalbeza.app.clicker.helpers.Analytics;
import com.jalbeza.app.clicker.helpers.Preferences;
import com.jalbeza.app.clicker.helpers.Tools;
import com.jalbeza.app.clicker.iab.BillingManager;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.jalnetor.game.ApplicationMain;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.GameEventListener;
import com.jalnetor.game.data.GsonMainData;
import com.jalnetor.game.events.EventContactSupport;
import com.jalnetor.game.events.EventLoadSnapshot;
import com.jalnetor.game.events.EventPrivacyPolicy;
import com.jalnetor.game.events.EventShare;
import com.jalnetor.game.events.logger.EventException;
import com.jalnetor.game.events.logger.EventGrabberEvent;
import com.jalnetor.game.events.logger.FabricEvent;
import com.jalnetor.game.events.play_services.EventAchievementUnlocked;
import com.jalnetor.game.events.play_services.EventAddVipCash;
import com.jalnetor.game.events.play_services.EventChooseSaveGame;
import com.jalnetor.game.events.play_services.EventDeleteSnapshot;
import com.jalnetor.game.events.play_services.EventGameSaveLoaded;
import com.jalnetor.game.events.play_services.EventIsSignedIn;
import com.jalnetor.game.events.play_services.EventLoadSave;
import com.jalnetor.game.events.play_services.EventPayment;
import com.jalnetor.game.events.play_services.EventSendToLeaderBoard;
import com.jalnetor.game.events.play_services.EventShowAchievements;
import com.jalnetor.game.events.play_services.EventShowLeaderBoard;
import com.jalnetor.game.events.play_services.EventSignIn;
import com.jalnetor.game.events.play_services.EventSignInChecked;
import com.jalnetor.game.interfaces.AdRewardActionListener;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;

public class AndroidLauncher extends AndroidApplication implements Const, BillingManager.BillingUpdatesListener {

    /**
     * Request codes for startActivityForResult; onActivityResult reacts only to RC_SIGN_IN and
     * RC_LEADERBOARD_UI, so a result for RC_ACHIEVEMENT_UI matches no case and is ignored.
     */
    private static final int RC_SIGN_IN = 9001;
    private static final int RC_ACHIEVEMENT_UI = 9003;
    private static final int RC_LEADERBOARD_UI = 9004;

    /**
     * Single snapshot name shared by getSnapshot, getSnapshotToDelete and loadSnapshot, so all
     * three open, overwrite or delete the same cloud save.
     */
    private static final String currentSaveNameA = "currentSaveNameA";
    private static final String TAG = "[SNAPSHOTS]";
    /**
     * Cap for processSnapshotOpenResult: starting from retryCount 0, a conflict that keeps coming
     * back is resolved at most 11 times, for retryCount 0 through 10, before the returned task
     * fails with an exception.
     */
    private static final int MAX_SNAPSHOT_RESOLVE_RETRIES = 10;


    /**
     * Handed to ApplicationMain in onCreate; the game calls it for alarms, rewarded ads, the
     * test-device check and the permission check.
     */
    private GameEventListener gameEventListener;
    private AdsManager adsManager;
    /**
     * Two "key;value" strings passed to ApplicationMain, for example "free_cash;50" and
     * "free_vipcash;0"; an entry stays null when its extra held no string.
     */
    private String[] bonus;
    /**
     * Always this activity; the listener's anonymous class uses it for system services and
     * component names.
     */
    private Context mContext;
    /**
     * Created in setupInAppPaymentNew, used by the purchase handlers, and destroyed in onDestroy.
     */
    private BillingManager billingManager;

    /**
     * The order of steps matters: EventBus registration, the adsManager and the listener all exist
     * before initialize() starts the game, and loadRemoteConfigValues writes its preferences
     * before the game is initialized. Sign-in is attempted last, once the game is running.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        CMMessaging.initialise(getApplicationContext(), null);
        // Each bonus value defaults to "0" when the intent has no extras or lacks the key.
        // Bundle.getString returns null for a value of another type, and that leaves the matching
        // bonus entry null.
        Bundle extras = getIntent().getExtras();
        String free_cash = "0";
        String free_vipcash = "0";
        if (extras != null) {
            if(extras.containsKey("free_cash")) {
                free_cash = extras.getString("free_cash");
            }
            if(extras.containsKey("free_vipcash")) {
                free_vipcash = extras.getString("free_vipcash");
            }
        }
        // For example, extras {free_cash="50"} give bonus[0] = "free_cash;50" and bonus[1] =
        // "free_vipcash;0".
        bonus = new String[2];
        if(free_cash != null) {
            bonus[0] = "free_cash;" + free_cash;
        }
        if(free_vipcash != null) {
            bonus[1] = "free_vipcash;" + free_vipcash;
        }
        // Registration happens before initialize so that events the game posts while it starts up
        // already reach the handlers below.
        EventBus.getDefault().register(this);

        adsManager = new AdsManager(this);
        gameEventListener = new GameEventListener() {
            @Override
            public void setAlarm(long millis, String msg) {
                if(Build.VERSION.SDK_INT >= 26) {
                    // The same code is both the JobInfo id and the "requestCode" extra, so the
                    // service receiving the job can tell which scheduled reminder fired.
                    int requestCode = generateCode();
                    saveCode(requestCode);
                    ComponentName serviceName = new ComponentName(mContext, NotificationJobService.class);
                    JobInfo.Builder builder = new JobInfo.Builder(requestCode, serviceName);
                    // Minimum latency only sets the earliest run time; for example, millis =
                    // 3600000 lets the job run no sooner than one hour later, possibly later.
                    builder.setMinimumLatency(millis);
                    PersistableBundle bundle = new PersistableBundle();
                    bundle.putString("text", msg);
                    bundle.putInt("requestCode", requestCode);
                    builder.setExtras(bundle);

                    JobScheduler scheduler = (JobScheduler) mContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                    // A null scheduler leaves the job unscheduled, although its code has already
                    // been saved.
                    if(scheduler != null) {
                        scheduler.schedule(builder.build());
                    }
                }
                else {
                    //Get instance of Alarm Manager
                    AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(ALARM_SERVICE);
                    //Create Intent and PendingIntent to be triggered on given event.
                    int requestCode = generateCode();
                    saveCode(requestCode);
                    Intent mIntent = new Intent(mContext, NotificationIntentService.class);
                    mIntent.putExtra("text", msg);
                    mIntent.putExtra("requestCode", requestCode);
                    // FLAG_CANCEL_CURRENT cancels any pending intent with the same request code
                    // and intent, so the new text extra replaces the old one.
                    PendingIntent pendingIntent = PendingIntent.getService(mContext, requestCode, mIntent, PendingIntent.FLAG_CANCEL_CURRENT);

                    if(alarmManager != null) {
                        // RTC_WAKEUP works in wall-clock time, which is why the trigger is
                        // currentTimeMillis() + millis; it also wakes the device when the alarm
                        // fires.
                        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + millis, pendingIntent);
                    }
                }
            }

            @Override
            public void cancelAlarm() {
                if(Build.VERSION.SDK_INT >= 26) {
                    JobScheduler scheduler = (JobScheduler) mContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                    if(scheduler != null) {
                        scheduler.cancelAll();
                    }
                    try {
                        // The stored codes are cleared only after the jobs are cancelled, because
                        // nothing is left for them to identify.
                        JSONArray array = new JSONArray("[]");
                        Preferences.putString(AndroidLauncher.this, "notifications-code", array.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else {
                    //Get instance of Alarm Manager
                    AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(ALARM_SERVICE);
                    //Recreate the PendingIntents of the saved request codes to cancel them.
                    Intent mIntent = new Intent(mContext, NotificationIntentService.class);
                    JSONArray array = loadCodeArray();

                    // When the stored list cannot be parsed, loadCodeArray returns null; nothing
                    // is cancelled and the stored value is left as it is.
                    if(array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            PendingIntent pendingIntent = null;
                            try {

                                // Flag 0 returns the matching PendingIntent, or creates one, and
                                // AlarmManager.cancel then removes any alarm registered with an
                                // equal intent.
                                pendingIntent = PendingIntent.getService(mContext, array.getInt(i), mIntent, 0);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Skipped when the service is missing or the code could not be read.
                            if (alarmManager != null && pendingIntent != null) {
                                alarmManager.cancel(pendingIntent);
                            }
                        }

                        try {
                            JSONArray array1 = new JSONArray("[]");
                            Preferences.putString(AndroidLauncher.this, "notifications-code", array1.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void loadAdRewards(final AdRewardActionListener adRewardActionListener) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(adsManager.checkAdRewardAvailability(AndroidLauncher.this)) {
                            Analytics.logAdRewards(AndroidLauncher.this, "click");
                            adsManager.showAdReward(AndroidLauncher.this, new ActionAdRewardListener() {
                                @Override
                                public void startActionSuccess(String action, int value) {
                                    Gdx.app.postRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            adRewardActionListener.actionSuccess();
                                            Analytics.logAdRewards(AndroidLauncher.this, "success");
                                        }
                                    });
                                }

                                @Override
                                public void startActionFailed() {
                                    Gdx.app.postRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            adRewardActionListener.actionStopped();
                                            Analytics.logAdRewards(AndroidLauncher.this, "failed");
                                        }
                                    });
                                }
                            });
                        } else {
                            Gdx.app.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    adRewardActionListener.actionFailed();
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public boolean isTestDevice() {
                return CMTools.isCMTestDevice(AndroidLauncher.this);
            }

            @Override
            public boolean hasPermissions() {
                return Build.VERSION.SDK_INT < 23 || checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == android.content.pm.PackageManager.PERMISSION_GRANTED;
            }

            @Override
            public void disableTestUser() {
                // Clears the test-user flag in EventGrabber; onMessageEvent sets this flag again
                // from CMTools before each event is sent.
                EventGrabber.getInstance().setTestUser(false);
            }

            @Override
            public void checkAdRewards(final AdRewardActionListener adRewardActionListener) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adsManager.checkAdrewardsAvailableCallback(AndroidLauncher.this, new AdsManager.AdRewardCallback() {
                            @Override
                            public void onLoaded() {
                                adRewardActionListener.actionSuccess();
                            }

                            @Override
                            public void onFailed() {
                                adRewardActionListener.actionFailed();
                            }
                        }, 2000L);
                    }
                });
            }
        };

        // Reset to false on every creation of the activity.
        Preferences.putBoolean(this, "is_closed", false);

        // Runs before the game is initialized, so the "Bakery" preferences hold the remote values
        // before ApplicationMain starts.
        loadRemoteConfigValues();

        // Keeps the display on while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setupInAppPaymentNew();

        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        // Immersive mode hides the system bars while the game runs.
        config.useImmersiveMode = true;

        initialize(new ApplicationMain(gameEventListener, bonus), config);

        // Sign-in runs after initialize; its outcome reaches the game as an EventSignInChecked
        // event and, on success, a snapshot load.
        signInSilently();
    }

    /**
     * Returns a value from 0 to 999 that serves as both the job id and the PendingIntent request
     * code; a new Random is created on each call.
     */
    private int generateCode() {
        Random r = new Random();
        return r.nextInt(1000);
    }

    /**
     * Appends the code to the stored JSON list. Stored "[12,845]" plus code 7 becomes
     * "[12,845,7]". When the stored text cannot be parsed, the list starts fresh with only the new
     * code.
     */
    private void saveCode(int requestCode) {
        JSONArray array = loadCodeArray();

        if(array == null) {
            try {
                array = new JSONArray("[]");
                array.put(requestCode);
                Preferences.putString(this, "notifications-code", array.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else {
            array.put(requestCode);
            Preferences.putString(this, "notifications-code", array.toString());
        }
    }



    /**
     * The default "[]" makes a missing key give an empty array, not null; null comes back only
     * when the stored text is not a valid JSON array.
     */
    private JSONArray loadCodeArray() {
        JSONArray array = null;
        try {
            array = new JSONArray(Preferences.getString(this, "notifications-code", "[]"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return array;

    }

    /**
     * Builds the BillingManager with this activity as both context and listener, together with the
     * embedded base64 public key string. Its results arrive in onBillingClientSetupFinished and
     * the purchase callbacks at the end of this class.
     */
    protected void setupInAppPaymentNew() {
        final String base64EncodedPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAmEN8bf4+AZwhsAPjSg6oHX3yv7Evl9QqKOFefPCeY34TkDWBMdYOmIpseaJHi3qkrBhvcIzG8shyr+bjQggWd4gPZ552zBkR9VHz3iKZzXP7aiy28Z7BNVg3lAi9g81o51RomnW9dYnj3CIaTcWkkelAwFlzBBUxUf7vTOTv3+ebSii43o8abf26IhIphyRESJ9EG5jylWlF5Fr1bUg/KOQJgo1fTTTwJyTN3cNqNQwpGIImOpDzwhcBZ8lxlSnXbuSJfZ3259nB576DEbA6aztK0RcvMnjCSqGtiVu52N9I7NOWQz9oSP95FYyeePBh7OtatydW/c/NRrCXuXZv4wIDAQAB";
        billingManager = new BillingManager(this, base64EncodedPublicKey, this);
    }

    /**
     * Copies the values FirebaseRemoteConfig currently holds into the private "Bakery"
     * SharedPreferences. Nothing is fetched or activated here, so keys without a value get the
     * library's default values. Longs are cast to int and doubles to float. A remote value of
     * 3000000000 for building_max_level, for example, would be stored as -1294967296.
     */
    private void loadRemoteConfigValues() {
        SharedPreferences preferences = getSharedPreferences("Bakery", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putFloat("default_bonus_percentage", (float)FirebaseRemoteConfig.getInstance().getDouble("default_bonus_percentage"));
        editor.putString("building_build_time", FirebaseRemoteConfig.getInstance().getString("building_build_time"));
        editor.putInt("building_max_level", (int)FirebaseRemoteConfig.getInstance().getLong("building_max_level"));
        editor.putInt("building_level_multiplier", (int)FirebaseRemoteConfig.getInstance().getLong("building_level_multiplier"));
        editor.putFloat("building_upgrade_price_base", (float)FirebaseRemoteConfig.getInstance().getDouble("building_upgrade_price_base"));
        editor.putString("building_upgrade_price_offset", FirebaseRemoteConfig.getInstance().getString("building_upgrade_price_offset"));
        editor.putString("building_efficiency_step", FirebaseRemoteConfig.getInstance().getString("building_efficiency_step"));
        editor.putString("building_efficiency_offset", FirebaseRemoteConfig.getInstance().getString("building_efficiency_offset"));
        editor.putString("building_efficiency_multiplier", FirebaseRemoteConfig.getInstance().getString("building_efficiency_multiplier"));
        editor.putInt("storehouse_extra_max_level", (int)FirebaseRemoteConfig.getInstance().getLong("storehouse_extra_max_level"));
        editor.putInt("storehouse_auto_sell_activation_level", (int)FirebaseRemoteConfig.getInstance().getLong("storehouse_auto_sell_activation_level"));
        editor.putFloat("storehouse_upgrade_price_multiplier", (float)FirebaseRemoteConfig.getInstance().getDouble("storehouse_upgrade_price_multiplier"));
        editor.putInt("storekeeper_max_level", (int)FirebaseRemoteConfig.getInstance().getLong("storekeeper_max_level"));
        editor.putFloat("storekeeper_load_time", (float)FirebaseRemoteConfig.getInstance().getDouble("storekeeper_load_time"));
        editor.putFloat("storekeeper_upgrade_price_multiplier", (float)FirebaseRemoteConfig.getInstance().getDouble("storekeeper_upgrade_price_multiplier"));
        editor.putFloat("store_car_load_time", (float)FirebaseRemoteConfig.getInstance().getDouble("store_car_load_time"));
        editor.putString("global_tokens", FirebaseRemoteConfig.getInstance().getString("global_tokens"));
        editor.putString("local_bakery_tokens", FirebaseRemoteConfig.getInstance().getString("local_bakery_tokens"));
        editor.putString("local_storehouse_tokens", FirebaseRemoteConfig.getInstance().getString("local_storehouse_tokens"));
        editor.putString("local_storekeeper_tokens", FirebaseRemoteConfig.getInstance().getString("local_storekeeper_tokens"));
        editor.putString("loot_generator_parameters", FirebaseRemoteConfig.getInstance().getString("loot_generator_parameters"));
        editor.putString("price_for_minute", FirebaseRemoteConfig.getInstance().getString("price_for_minute"));
        editor.putInt("default_passive_cash_time",  (int)(FirebaseRemoteConfig.getInstance().getLong("default_passive_cash_time")));

        // apply() updates the in-memory preferences at once and writes them to disk in the
        // background.
        editor.apply();

        // "gms-auto-login" is seeded with "on" only while it is absent, so a value already stored
        // is never overwritten.
        if(Preferences.getString(AndroidLauncher.this, "gms-auto-login", null) == null) {
            Preferences.putString(AndroidLauncher.this, "gms-auto-login", "on");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the lifecycle to AdsManager and resumes EventGrabber each time the activity
        // comes to the foreground.
        adsManager.onResume(this);
        EventGrabber.getInstance().resume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        adsManager.onPause(this);
        // Each pause triggers a cloud upload of the current game data, if cloud saving is enabled
        // and a player is signed in.
        saveGameData();
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops any further event delivery before the ads and billing objects
        // used by the handlers are torn down.
        EventBus.getDefault().unregister(this);
        adsManager.onDestroy(this);
        billingManager.destroy();
        super.onDestroy();
    }

    /**
     * With a cached account this only attaches the popups; no snapshot is loaded and no
     * EventSignInChecked is posted on that path. Otherwise silentSignIn asks for the games scope
     * plus Drive.SCOPE_APPFOLDER, which saved games need. On success the state is posted, the
     * cloud save is loaded and popups are attached. On failure it falls back to startSignInIntent,
     * which shows UI only when auto-login is on.
     */
    private void signInSilently() {
        if (GoogleSignIn.getLastSignedInAccount(this) != null) {
            // Already signed in.
            showGooglePlayPopUps();
            return;
        }
        final GoogleSignInClient signInClient = GoogleSignIn.getClient(
                this,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                        .requestScopes(Drive.SCOPE_APPFOLDER)
                        .build());

        signInClient.silentSignIn().addOnCompleteListener(
                this,
                new OnCompleteListener<GoogleSignInAccount>() {
                    @Override
                    public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                        if (task.isSuccessful()) {
                            // The signed in account is stored in the task's result.
                            EventSignInChecked checked = new EventSignInChecked(isSignedIn());
                            EventBus.getDefault().post(checked);
                            loadSnapshot();
                            showGooglePlayPopUps();
                        } else {
                            // Player will need to sign-in explicitly using via UI
                            startSignInIntent();
                        }
                    }
                });
    }

    /**
     * Does nothing while Tools.isGameServicesAutoLogin is false; otherwise it launches the sign-in
     * UI with the same scopes as the silent attempt, and the answer returns to onActivityResult
     * under RC_SIGN_IN.
     */
    final void startSignInIntent() {
        if (Tools.isGameServicesAutoLogin(this)) {
            GoogleSignInClient signInClient = GoogleSignIn.getClient(this,
                    new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                            .requestScopes(Drive.SCOPE_APPFOLDER)
                            .build());
            Intent intent = signInClient.getSignInIntent();
            startActivityForResult(intent, RC_SIGN_IN);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        CMLog.d("onActivityResult: ", "request code: " + requestCode + "; result code: " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // For RC_SIGN_IN, success posts the state, turns auto-login on, attaches popups and loads
        // the cloud save. Every failure is reported to Crashlytics with its status message and
        // code. For RC_LEADERBOARD_UI an OK result is only logged.
        switch (requestCode) {
            case RC_SIGN_IN:
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                // A missing result, for example from a null data intent, ends the sign-in handling
                // without posting anything.
                if (result == null) break;

                if (result.isSuccess()) {
                    // The signed in account is stored in the result.
                    EventSignInChecked checked = new EventSignInChecked(isSignedIn());
                    EventBus.getDefault().post(checked);
                    Tools.setGameServicesAutoLogin(this, true);
                    showGooglePlayPopUps();
                    loadSnapshot();
                } else {
                    CMLog.d("GameServices", "error logging");
                    // Only a user cancel turns auto-login off, so startSignInIntent stops
                    // prompting later; other failures leave it on and the prompt can appear again.
                    if(result.getStatus().getStatusCode() == CommonStatusCodes.CANCELED) {
                        Tools.setGameServicesAutoLogin(this, false);
                    }
                    Crashlytics.logException(new Throwable("Error logging to GameServices: " + result.getStatus().getStatusMessage() + "; error code: " + result.getStatus().getStatusCode()));
                }
                break;
            case RC_LEADERBOARD_UI:
                if (resultCode == Activity.RESULT_OK) {
                    log("[LEADERBOARDS]", "result code ok");
                }
                break;
        }
    }

    /**
     * Attaches Play Games popups to the activity's root content view; without a signed-in account
     * it does nothing.
     */
    final void showGooglePlayPopUps() {
        if(GoogleSignIn.getLastSignedInAccount(this) != null) {
            Games.getGamesClient(this, GoogleSignIn.getLastSignedInAccount(this))
                    .setViewForPopups(findViewById(android.R.id.content));
        }
    }

    /**
     * Signs out a client built with the default games options. The completion listener runs
     * whether or not sign-out succeeded: it disables cloud saving and posts the new sign-in state.
     */
    private void signOut() {
        GoogleSignInClient signInClient = GoogleSignIn.getClient(
                this,
                GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);

        signInClient.signOut().addOnCompleteListener(
                this,
                new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        // With the flag off, saveGameData and leaderboard submissions are skipped
                        // until onChooseSaveGameEvent or loadSnapshot turns it on again.
                        Preferences.putBoolean(AndroidLauncher.this, "gms-save-snapshot", false);
                        EventSignInChecked checked = new EventSignInChecked(isSignedIn());
                        EventBus.getDefault().post(checked);
                    }
                });
    }

    /**
     * Relies only on the locally cached last signed-in account, so it answers at once without a
     * server round trip.
     */
    final boolean isSignedIn() {
        return GoogleSignIn.getLastSignedInAccount(this) != null;
    }

    private void saveGameData() {
        // The default true means a signed-in player whose choice was never recorded saves to the
        // cloud; the returned task is not used.
        if(Preferences.getBoolean(this, "gms-save-snapshot", true)) {
            if (GoogleSignIn.getLastSignedInAccount(this) != null) {
                getSnapshot();
            }
        }
    }

    /**
     * Opens the shared snapshot, creating it if missing, with a most-recently-modified conflict
     * policy. It then serialises Assets.getMainData() to JSON with Gson and hands the bytes to
     * writeSnapshot. If opening fails, getResult() inside the continuation throws, so the
     * continuation's task fails as well; the failure listener has already logged the error. The
     * snapshot is not closed in this method; writeSnapshot does that.
     */
    Task<SnapshotsClient.DataOrConflict<Snapshot>> getSnapshot() {
        Log.i(TAG, "getSnapshot");
        // Get the SnapshotsClient from the signed in account.
        SnapshotsClient snapshotsClient =
                Games.getSnapshotsClient(this, GoogleSignIn.getLastSignedInAccount(this));

// In the case of a conflict, the most recently modified version of this snapshot will be used.
        int conflictPolicy = SnapshotsClient.RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED;

// Open the saved game using its name.
        return snapshotsClient.open(currentSaveNameA, true /* create if missing */,
                conflictPolicy /* conflicting data policy */).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.e(TAG, "Error while opening Snapshot.", e);
            }
        }).continueWith(new Continuation<SnapshotsClient.DataOrConflict<Snapshot>, SnapshotsClient.DataOrConflict<Snapshot>>() {
            @Override
            public SnapshotsClient.DataOrConflict<Snapshot> then(@NonNull Task<SnapshotsClient.DataOrConflict<Snapshot>> task) throws Exception {
                // Get the first snapshot, ignoring any conflicts. Further conflicts could still occur.
                Snapshot snapshot = task.getResult().getData();
                // getBytes uses the platform default charset, and loadSnapshot decodes with new
                // String(bytes), so both sides use the same encoding.
                writeSnapshot(snapshot, new Gson().toJson(Assets.getMainData()).getBytes());
                return task.getResult();
            }
        }).addOnCompleteListener(new OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>>() {
            @Override
            public void onComplete(@NonNull Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {
                Log.d(TAG, "snapshot write completed");
            }
        });
    }

    /**
     * Works like getSnapshot but deletes the opened save through deleteSnap. Because the open
     * creates a missing snapshot, with no existing save an empty one is created and then deleted.
     */
    Task<SnapshotsClient.DataOrConflict<Snapshot>> getSnapshotToDelete() {
        Log.i(TAG, "getSnapshotToDelete");
        // Get the SnapshotsClient from the signed in account.
        SnapshotsClient snapshotsClient =
                Games.getSnapshotsClient(this, GoogleSignIn.getLastSignedInAccount(this));

// In the case of a conflict, the most recently modified version of this snapshot will be used.
        int conflictPolicy = SnapshotsClient.RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED;

// Open the saved game using its name.
        return snapshotsClient.open(currentSaveNameA, true /* create if missing */,
                conflictPolicy /* conflicting data policy */).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.e(TAG, "Error while opening Snapshot.", e);
            }
        }).continueWith(new Continuation<SnapshotsClient.DataOrConflict<Snapshot>, SnapshotsClient.DataOrConflict<Snapshot>>() {
            @Override
            public SnapshotsClient.DataOrConflict<Snapshot> then(@NonNull Task<SnapshotsClient.DataOrConflict<Snapshot>> task) throws Exception {
                // Get the first snapshot, ignoring any conflicts. Further conflicts could still occur.
                Snapshot snapshot = task.getResult().getData();
                deleteSnap(snapshot);
                return task.getResult();
            }
        }).addOnCompleteListener(new OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>>() {
            @Override
            public void onComplete(@NonNull Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {
                Log.d(TAG, "snapshot delete completed");
            }
        });
    }

    /**
     * Replaces the snapshot contents with data and commits them with an empty metadata change, so
     * no description or cover image is set. The completion listener runs whether or not the commit
     * succeeded, and it always records the save ID parsed from data.
     */
    private Task<SnapshotMetadata> writeSnapshot(Snapshot snapshot,
                                                 final byte[] data) {
        Log.i("Snapshot: ", "writeSnapshot");
        // Set the data payload for the snapshot.
        snapshot.getSnapshotContents().writeBytes(data);

        // Create the change operation
        SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder().build();

        SnapshotsClient snapshotsClient =
                Games.getSnapshotsClient(this, GoogleSignIn.getLastSignedInAccount(this));

        // Commit the operation
        return snapshotsClient.commitAndClose(snapshot, metadataChange).addOnCompleteListener(new OnCompleteListener<SnapshotMetadata>() {
            @Override
            public void onComplete(@NonNull Task<SnapshotMetadata> task) {
                Log.d(TAG, "Commit success: " + task.isSuccessful());
                // data is the JSON made in getSnapshot, so parsing it back gives the save ID just
                // uploaded; loadSnapshot compares that ID with "last_save_id" to spot a cloud save
                // this device wrote.
                GsonMainData mainData = new Gson().fromJson(new String(data), GsonMainData.class);
                prefs.putLong("last_save_id", mainData.getSaveID());
                prefs.flush();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.d(TAG, "Commit fail", e);
            }
        });
    }

    private void deleteSnap(Snapshot snapshot) {
        // Deletion is identified by the snapshot's metadata, and only the outcome is logged.
        SnapshotsClient snapshotsClient = Games.getSnapshotsClient(this, GoogleSignIn.getLastSignedInAccount(this));
        snapshotsClient.delete(snapshot.getMetadata()).addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task) {
                Log.d(TAG, "snapshot deleted: " + task.isSuccessful());
            }
        });
    }

    /**
     * Reads the shared cloud save as JSON. When it is empty or unparseable, Gson returns null and
     * cloud saving is enabled. When its save ID equals "last_save_id", this device wrote it last
     * and cloud saving is enabled. Any other ID posts EventGameSaveLoaded with the JSON and its
     * last-modified time, for the game to choose a save, and leaves the flag as it was. For
     * example, with last_save_id 42 and a cloud ID of 57, the event is posted.
     */
    Task<byte[]> loadSnapshot() {
        // Get a SnapshotsClient
        final AndroidLauncher launcher = this;
        SnapshotsClient snapshotsClient =
                Games.getSnapshotsClient(this, GoogleSignIn.getLastSignedInAccount(this));
// In the case of a conflict, the most recently modified version of this snapshot will be used.
        int conflictPolicy = SnapshotsClient.RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED;
// Open the saved game using its name.
        return snapshotsClient.open(currentSaveNameA, true /* create if missing */,
                conflictPolicy).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.e(TAG, "Error while opening Snapshot.", e);
            }
        }).continueWith(new Continuation<SnapshotsClient.DataOrConflict<Snapshot>, byte[]>() {
            @Override
            public byte[] then(@NonNull Task<SnapshotsClient.DataOrConflict<Snapshot>> task) throws Exception {
                Log.d(TAG, "loading snapshot conflict: " + task.getResult().isConflict());
                Snapshot snapshot = task.getResult().getData();
                Log.d(TAG, "; Saved game data");
                try {
                    // Extract the raw data from the snapshot.
                    String jsonData = new String(snapshot.getSnapshotContents().readFully());
                    GsonMainData gsonMainData = new Gson().fromJson(jsonData, GsonMainData.class);
                    if(gsonMainData == null) {
                        Preferences.putBoolean(launcher, "gms-save-snapshot", true);
                    }
                    else {
                        // Defaults to 0 when this device has never committed a save.
                        if(gsonMainData.getSaveID() != prefs.getLong("last_save_id", 0)) {
                            EventGameSaveLoaded loaded = new EventGameSaveLoaded(jsonData, snapshot.getMetadata().getLastModifiedTimestamp());
                            EventBus.getDefault().post(loaded);
                        }
                        else {
                            Preferences.putBoolean(launcher, "gms-save-snapshot", true);
                        }
                    }
                    // Returns the raw bytes to the task chain; the decisions above have already
                    // been made from the decoded copy.
                    return snapshot.getSnapshotContents().readFully();
                } catch (IOException e) {
                    Log.e(TAG, "Error while reading Snapshot.", e);
                    // Read errors are posted as EventException and handled by onEventLogged, and
                    // the task result becomes null.
                    EventException exception = new EventException(e);
                    EventBus.getDefault().post(exception);
                    return null;
                } finally {
                    // The finally block runs on both paths and closes the snapshot without
                    // committing, because it was only read.
                    snapshotsClient.discardAndClose(snapshot);
                }
            }
        }).addOnCompleteListener(new OnCompleteListener<byte[]>() {
            @Override
            public void onComplete(@NonNull Task<byte[]> task) {

            }
        });
    }

    /**
     * Without a conflict it returns an already-completed task holding the data. With a conflict it
     * picks whichever snapshot has the later last-modified timestamp, resolves with it, and then
     * feeds the result back into itself, because resolving can reveal another conflict. For
     * example, timestamps 1000 and 2000 select the conflicting snapshot; equal timestamps keep
     * conflict.getSnapshot().
     */
    Task<Snapshot> processSnapshotOpenResult(SnapshotsClient.DataOrConflict<Snapshot> result,
                                             final int retryCount) {
        if (!result.isConflict()) {
            TaskCompletionSource<Snapshot> source = new TaskCompletionSource<>();
            source.setResult(result.getData());
            return source.getTask();
        }

        SnapshotsClient.SnapshotConflict conflict = result.getConflict();

        final Snapshot snapshot = conflict.getSnapshot();
        final Snapshot conflictSnapshot = conflict.getConflictingSnapshot();
        // Resolve between conflicts by selecting the newest of the conflicting snapshots.
        Snapshot resolvedSnapshot = snapshot;

        if (snapshot.getMetadata().getLastModifiedTimestamp()
                < conflictSnapshot.getMetadata().getLastModifiedTimestamp()) {
            resolvedSnapshot = conflictSnapshot;
        }

        return Games.getSnapshotsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .resolveConflict(conflict.getConflictId(), resolvedSnapshot)
                .continueWithTask(new Continuation<SnapshotsClient.DataOrConflict<Snapshot>, Task<Snapshot>>() {
                    @Override
                    public Task<Snapshot> then(@NonNull Task<SnapshotsClient.DataOrConflict<Snapshot>> task)
                            throws Exception {
                        if (retryCount < MAX_SNAPSHOT_RESOLVE_RETRIES) {
                            // Recursively attempt again
                            return processSnapshotOpenResult(task.getResult(), retryCount + 1);
                        } else {
                            throw new Exception("Could not resolve snapshot conflicts");
                        }
                    }
                });
    }

    /**
     * Copies main cash, VIP cash and efficiency from the event's game data into EventGrabber,
     * along with the test-device and premium flags, then sends the event. BACKGROUND mode runs
     * this off the main thread: on the posting thread when that is already a background thread,
     * otherwise on EventBus's background thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(EventGrabberEvent event) {
        Log.d("EventGrabber", "event to send: " + event.getAppEventType());
        EventGrabber.getInstance().setBigWallet(event.getGsonMainData().getGsonPlayerData().getMainCash());
        EventGrabber.getInstance().setVipCash(event.getGsonMainData().getGsonPlayerData().getVipCash());
        // Concatenation turns the efficiency value into its string form.
        EventGrabber.getInstance().setBigEfficiency("" + event.getGsonMainData().getGsonPlayerData().getEfficiency());
        EventGrabber.getInstance().setTestUser(CMTools.isCMTestDevice(this));
        // "premium_user" is set to true by onConsumeFinished after the first credited purchase.
        EventGrabber.getInstance().setPremiumUser(Preferences.getBoolean(this, "premium_user", false));


        EventGrabber.getInstance().sendAppEvent(event.getAppEventType(), event.getAppEventStringValue(), event.getAppEventDoubleValue(), event.getAppEventIntegerValue(), event.getAppEventLongValue());

    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onChooseSaveGameEvent(EventChooseSaveGame event) {
        // CLOUD stores the chosen data as the game's "pref_main_json", turns cloud saving on and
        // asks the game to reload with EventLoadSave. DEVICE turns cloud saving off. SAVE turns it
        // on and uploads local data over the cloud copy. Any other mode just turns cloud saving
        // off.
        switch (event.getMode()) {
            case CLOUD:
                prefs.putString("pref_main_json", new Gson().toJson(event.getData()));
                // flush() writes the new JSON before EventLoadSave is posted.
                prefs.flush();
                Preferences.putBoolean(this, "gms-save-snapshot", true);
                EventLoadSave eventLoadSave = new EventLoadSave();
                EventBus.getDefault().post(eventLoadSave);
                break;
            case DEVICE:
                Preferences.putBoolean(this, "gms-save-snapshot", false);
                // The flag was cleared just above, so this call returns without uploading
                // anything.
                saveGameData();
                break;
            case SAVE:
                Preferences.putBoolean(this, "gms-save-snapshot", true);
                saveGameData();
                break;
            default:
                Preferences.putBoolean(this, "gms-save-snapshot", false);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onAchievementUnlockedEvent(EventAchievementUnlocked event) {
        // Signed-out players are ignored, because the achievements client needs the cached
        // account.
        if(!isSignedIn()) {
            log("[ACHIEVEMENTS]", "player is not signed in");
            return;
        }
        // Each achievement type maps to a fixed Play Games achievement ID. The types here use
        // unlock(), the supporter, baking and seller types further down use increment() by one
        // step, and types not listed match no case.
        switch (event.getType()) {
            case EARLY_BAKER:
                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .unlock("CgkIrvz-hpYREAIQAQ");
                break;
            case MID_BAKER:
                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .unlock("CgkIrvz-hpYREAIQAg");
                break;
            case ADVANCED_BAKER:
                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .unlock("CgkIrvz-hpYREAIQAw");
                break;
            case PRO_BAKER:
                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .unlock("CgkIrvz-hpYREAIQBA");
                break;
            case JUNIOR_AUTO_SELLER:
                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .unlock("CgkIrvz-hpYREAIQBQ");
                break;
            case PRO_AUTO_SELLER:
                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .unlock("CgkIrvz-hpYREAIQBw");
                break;
            case SUPER_AUTO_SELLER:
                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .unlock("CgkIrvz-hpYREAIQCA");
                break;
            case YOUNG_INVESTOR:
                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .unlock("CgkIrvz-hpYREAIQCQ");
                break;
            case INTERMEDIATE_INVESTOR:
                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .unlock("CgkIrvz-hpYREAIQCg");
                break;
            case ADVANCED_INVESTOR:
                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .unlock("CgkIrvz-hpYREAIQCw");
                break;
            case EXPERT_INVESTOR:
                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .unlock("CgkIrvz-hpYREAIQDA");
                break;
            case STORAGE_BEGINNER:
                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .unlock("CgkIrvz-hpYREAIQDQ");
                break;
            case STORAGE_DEVELOPER:
                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .unlock("CgkIrvz-hpYREAIQDg");
                break;
            case STORAGE_COMPETITOR:
                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .unlock("CgkIrvz-hpYREAIQDw");
                break;
            case STORAGE_EXPERT:
                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .unlock("CgkIrvz-hpYREAIQEA");
                break;
            // These IDs are driven by increment(..., 1), so each event adds one step toward the
            // achievement instead of unlocking it at once.
            case YOUNG_SUPPORTER:
                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .increment("CgkIrvz-hpYREAIQEQ", 1);
                break;
            case RESPECTED_MOTIVATOR:
                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .increment("CgkIrvz-hpYREAIQEg", 1);
                break;
            case TRUE_LEADER:
                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .increment("CgkIrvz-hpYREAIQEw", 1);
                break;
            case BAKING_SUPPORTER:
                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .increment("CgkIrvz-hpYREAIQFA", 1);
                break;
            case BAKING_LEADER:
                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .increment("CgkIrvz-hpYREAIQFQ", 1);
                break;
            case BAKING_EXPERT:
                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .increment("CgkIrvz-hpYREAIQFg", 1);
                break;
            case EARLY_SELLER:
                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .increment("CgkIrvz-hpYREAIQIQ", 1);
                break;
            case PRO_SELLER:
                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .increment("CgkIrvz-hpYREAIQIg", 1);
                break;
            case EXPERT_SELLER:
                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .increment("CgkIrvz-hpYREAIQIw", 1);
                break;
            case MILLIONAIRE:
                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .unlock("CgkIrvz-hpYREAIQFw");
                break;
            case BILLIONAIRE:
                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .unlock("CgkIrvz-hpYREAIQGA");
                break;
            case TRILLONAIRE:
                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .unlock("CgkIrvz-hpYREAIQGQ");
                break;
            case QUADRILLIONAIRE:
                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .unlock("CgkIrvz-hpYREAIQGg");
                break;
            case QUINTILLIONAIRE:
                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .unlock("CgkIrvz-hpYREAIQGw");
                break;
            case SEXTILLIONAIRE:
                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .unlock("CgkIrvz-hpYREAIQHA");
                break;
            case SEPTILLIONAIRE:
                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .unlock("CgkIrvz-hpYREAIQHQ");
                break;
            case OCTILLIONAIRE:
                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .unlock("CgkIrvz-hpYREAIQHg");
                break;
            case NONILLIONAIRE:
                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .unlock("CgkIrvz-hpYREAIQHw");
                break;
            case BAKEHOUSE_TYCOON:
                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .unlock("CgkIrvz-hpYREAIQIA");
                break;

        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onSendToLeaderBoardEvent(EventSendToLeaderBoard event) {
        // A score is submitted only for a signed-in player with cloud saving enabled, which
        // defaults to true; the ID is the same leaderboard that onShowLeaderBoardEvent opens.
        if(!isSignedIn()) {
            log("[LEADERBOARD]", "player is not signed in");
            return;
        }
        if(Preferences.getBoolean(this, "gms-save-snapshot", true)) {
            Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                    .submitScore("CgkIrvz-hpYREAIQBg", event.getScore());
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onCheckLoginEvent(EventIsSignedIn event) {
        // Replies to the game's query with the current cached sign-in state.
        EventSignInChecked checked = new EventSignInChecked(isSignedIn());
        EventBus.getDefault().post(checked);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onShowAchievementsEvent(EventShowAchievements event) {
        // The achievements intent is fetched asynchronously and started under RC_ACHIEVEMENT_UI
        // once it arrives.
        Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .getAchievementsIntent()
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        startActivityForResult(intent, RC_ACHIEVEMENT_UI);
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onShowLeaderBoardEvent(EventShowLeaderBoard event) {
        // Opens the same leaderboard that scores are submitted to; the result returns to
        // onActivityResult under RC_LEADERBOARD_UI.
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .getLeaderboardIntent("CgkIrvz-hpYREAIQBg")
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        startActivityForResult(intent, RC_LEADERBOARD_UI);
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDeleteSnapshotEvent(EventDeleteSnapshot event) {
        // Opens and deletes the shared cloud save; the returned task is not used.
        getSnapshotToDelete();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onSignInEvent(EventSignIn event) {
        // Auto-login is switched on first, so startSignInIntent is not blocked by an earlier
        // cancel. The event then acts as a toggle: signed in leads to sign-out, otherwise the
        // sign-in UI opens.
        Tools.setGameServicesAutoLogin(this, true);
        if(isSignedIn()) {
            signOut();
        }
        else {
            startSignInIntent();
        }
    }

   @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventLogged(EventException event) {
        // Logs the throwable and reports it to Crashlytics as a non-fatal exception.
        CMLog.e("Error", "error", event.getThrowable());
        Crashlytics.logException(event.getThrowable());
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onPrivacyPolicy(EventPrivacyPolicy event) {
        // Opens the privacy policy page in whichever app handles ACTION_VIEW for that address.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("http://privacy.example/privacy-policy/"));
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onShare(EventShare event) {
        // Sends the share link as plain text through ACTION_SEND, and the system lets the user
        // pick the target app.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, "https://share.example/app");
        intent.setType("text/plain");
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onLoadSnapshot(EventLoadSnapshot event) {
        // Repeats signInSilently with one difference: an account that is already signed in also
        // loads the snapshot. runOnUiThread moves the work from the EventBus background thread to
        // the main thread, where the activity-scoped listener is registered and the sign-in intent
        // may be started.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if(GoogleSignIn.getLastSignedInAccount(AndroidLauncher.this) != null) {
                    // Already signed in.
                    showGooglePlayPopUps();
                    loadSnapshot();
                    return;
                }
                final GoogleSignInClient signInClient = GoogleSignIn.getClient(
                        AndroidLauncher.this,
                        new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                                .requestScopes(Drive.SCOPE_APPFOLDER)
                                .build());

                signInClient.silentSignIn().addOnCompleteListener(
                        AndroidLauncher.this,
                        new OnCompleteListener<GoogleSignInAccount>() {
                            @Override
                            public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                                if (task.isSuccessful()) {
                                    // The signed in account is stored in the task's result.
                                    EventSignInChecked checked = new EventSignInChecked(isSignedIn());
                                    EventBus.getDefault().post(checked);
                                    loadSnapshot();
                                    showGooglePlayPopUps();
                                } else {
                                    // Player will need to sign-in explicitly using via UI
                                    startSignInIntent();
                                }
                            }
                        });
            }
        };
        runOnUiThread(runnable);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onContactSupport(EventContactSupport event) {
        // Hands CMTools the activity and a fixed version string for the support request.
        CMTools.contactSupport(this, "1.0.1.297");
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onPaymentEvent(EventPayment payment) {
        // Starts the purchase flow for the SKU as the "inapp" product type; the outcome arrives
        // later in onPurchasesUpdated.
        billingManager.initiatePurchaseFlow(payment.getSKU(), "inapp");
        // The click is reported through onFabricEvent, which skips reporting on test devices.
        EventBus.getDefault().post(new FabricEvent("IAB click", "sku", payment.getSKU()));
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onFabricEvent(FabricEvent event) {
        // Test devices are excluded, so only real users' events reach Answers.
        if(!CMTools.isCMTestDevice(this)) {
            Answers.getInstance().logCustom(new CustomEvent(event.getCustomEvent()).putCustomAttribute(event.getKey(), event.getValue()));
        }
    }


    @Override
    public void onBillingClientSetupFinished() {
        Log.d("Billing", "Billing setup finish");
        billingManager.querySkuDetailsAsync("inapp", Arrays.asList(Const.IAB_Items), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                Log.d("Billing", "Response code: " + responseCode);
                if(skuDetailsList != null) {
                    for(SkuDetails skuDetails : skuDetailsList) {
                        Log.d("Billing", "skuDetails: sku: " + skuDetails.getSku() +"price: " + skuDetails.getPrice());
                        switch (skuDetails.getSku()) {
                            case "vipcash_50" :
                                Preferences.putString(AndroidLauncher.this, "vipcash_50", skuDetails.getPrice());
                                break;
                            case "vipcash_100" :
                                Preferences.putString(AndroidLauncher.this, "vipcash_100", skuDetails.getPrice());
                                break;
                            case "vipcash_250" :
                                Preferences.putString(AndroidLauncher.this, "vipcash_250", skuDetails.getPrice());
                                break;
                            case "vipcash_500" :
                                Preferences.putString(AndroidLauncher.this, "vipcash_500", skuDetails.getPrice());
                                break;
                            case "vipcash_1000" :
                                Preferences.putString(AndroidLauncher.this, "vipcash_1000", skuDetails.getPrice());
                                break;
                            case "vipcash_5000" :
                                Preferences.putString(AndroidLauncher.this, "vipcash_5000", skuDetails.getPrice());
                                break;
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onConsumeFinished(Purchase purchase, int result) {
        Log.d("Billing", "onConsumeFinished. Purchase: " + purchase.toString() + "; result: " + result);
        // 0: purchase consumed successfully
        if(result == 0) {
            EventAddVipCash cash = null;
            // cash stays null for any SKU not in this switch, which skips every step below.
            switch (purchase.getSku()) {
                case "vipcash_50" :
                    cash = new EventAddVipCash(Assets.VIP_CASH_QUANTITY_01);
                    break;
                case "vipcash_100" :
                    cash = new EventAddVipCash(Assets.VIP_CASH_QUANTITY_02);
                    break;
                case "vipcash_250" :
                    cash = new EventAddVipCash(Assets.VIP_CASH_QUANTITY_03);
                    break;
                case "vipcash_500" :
                    cash = new EventAddVipCash(Assets.VIP_CASH_QUANTITY_04);
                    break;
                case "vipcash_1000" :
                    cash = new EventAddVipCash(Assets.VIP_CASH_QUANTITY_05);
                    break;
                case "vipcash_5000" :
                    cash = new EventAddVipCash(Assets.VIP_CASH_QUANTITY_06);
                    break;
            }
            if(cash != null) {
                EventBus.getDefault().post(cash);
                Analytics.logIABPurchase(this, purchase.getSku());
                Preferences.putBoolean(this, "premium_user", true);
                // The EventGrabber event carries the current game data, so onMessageEvent can
                // attach the wallet values to it.
                EventGrabberEvent grabberEvent = new EventGrabberEvent("package_purchase", purchase.getSku(), Assets.getMainData());
                EventBus.getDefault().post(grabberEvent);
            }
        }
    }

    @Override
    public void onPurchasesUpdated(List<Purchase> purchases) {
        if(purchases != null && !purchases.isEmpty()) {
            for(Purchase purchase : purchases ){
                Log.d("Billing", "onPurchasesUpdated: " + purchase.getSku());
                billingManager.consumeAsync(purchase.getPurchaseToken());
            }
        }
    }

    @Override
    public void onQueryInventoryCompleted(int result, @Nullable List<Purchase> purchaseList) {
        Log.d("Billing", "onQueryInventoryCompleted. resultCode: " + result);
        if(purchaseList != null && !purchaseList.isEmpty()) {
            for(Purchase purchase : purchaseList ){
                Log.d("Billing", "purchase owned: " + purchase.getSku());
                billingManager.consumeAsync(purchase.getPurchaseToken());
            }
        }
    }
}
