/*
 * Cocos2d-x game activity that loads a native library and connects it to Android services through
 * a numeric protocol. Java sends values to native code through nativeCall601(code, text).
 * callOut601 receives JSON requests, with an integer "functionName" and a "params" array, and
 * dispatches on that code. Some requests launch the puzzle's activities, some start store
 * purchases, Facebook login or analytics, and some report device facts back through nativeCall601
 * under their own reply codes. All static helpers reach the Android context through
 * mainActivity601, which is set only in onCreate, so every helper assumes onCreate has already
 * run.
 */
package com.talsarex.danhbai;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.WindowManager;

import com.elravo.FifteenPuzzle.GameActivity;
import com.elravo.FifteenPuzzle.preferences.ChangelogActivity;
import com.elravo.FifteenPuzzle.preferences.Settings;
import com.elravo.FifteenPuzzle.rollback.RollbackActivity;
import com.elravo.FifteenPuzzle.stats.StatsActivity;
import com.elravo.FifteenPuzzle.updater.AutoUpdater;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.iap.IAPManager601;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.cylenex.android.tt2.TTActivity;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
public class SlotLuckyWheel extends Cocos2dxActivity {
    /**
     * Created in onCreate. Login results reach it only because onActivityResult forwards them.
     */
    private static CallbackManager callbackManager;
    /**
     * Single static reference to the live activity, used by every static method and anonymous
     * callback here. It is overwritten each time onCreate runs.
     */
    public static SlotLuckyWheel mainActivity601;
    private static final String TAG = "SlotLuckyWheel";

    /**
     * Billing helper. It is driven through onCreate, onDestroy and onActivityResult, and also by
     * request codes 4 and 8.
     */
    private static IAPManager601 iapManager601;

    // Load the c++ library
    static {
        // Runs when the class loads, before any instance exists, so the native method
        // nativeCall601 can be resolved.
        System.loadLibrary("slotluckywheel");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be assigned before the Facebook deferred-link callback and any callOut601 request,
        // since both dereference it.
        mainActivity601 = this;
        setScreenOn601(true);

        // PAYMENT
        {
            // Billing is initialised before Facebook so that purchase requests arriving early find
            // a ready manager.
            iapManager601 = new IAPManager601(mainActivity601);
            iapManager601.onCreate();
        }
        // FACEBOOK
        {
            FacebookSdk.sdkInitialize(getApplicationContext());
            AppEventsLogger.activateApp(this);

            callbackManager = CallbackManager.Factory.create();

            // Asynchronous lookup. Only when a deferred app link exists is native code told, using
            // reply code 13 with text "0".
            AppLinkData.fetchDeferredAppLinkData(this,
                    new AppLinkData.CompletionHandler() {
                        @Override
                        public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                            if (appLinkData != null) {
                                mainActivity601.nativeCall601(13, "0");
                            }
                        }
                    });

        }

    }

    protected void setScreenOn601(final boolean on) {
        // Adds the keep-screen-on window flag unconditionally; the argument does not affect the
        // result.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        final Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // SlotLuckyWheel should create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        return glSurfaceView;
    }

    @SuppressWarnings("unused")
    public native void nativeCall601(int actionType, String text);

    @SuppressWarnings("unused")
    public static void callOut601(String jsonString) {
        Log.e(TAG, "CALL OUT 601 ***********: ");
        try {
            // Throws JSONException, caught at the end, when "functionName" is not an integer or
            // "params" is not an array. So even codes that use no parameters need a "params"
            // array.
            JSONObject jsonData = new JSONObject(jsonString);
            final int actType601 = jsonData.getInt("functionName");
            final JSONArray jsonParamArr = jsonData.getJSONArray("params");

            // Negative codes -601000 through -601006 each open one activity. Because the second
            // chain below tests only positive codes, a single request triggers at most one branch.
            if (actType601 == -601000) {
                Intent mainIntent = new Intent().setClass(mainActivity601, GameActivity.class);
                mainActivity601.startActivity(mainIntent);
            } else if (actType601 == -601001) {
                Intent mainIntent = new Intent().setClass(mainActivity601, Settings.class);
                mainActivity601.startActivity(mainIntent);
            } else if (actType601 == -601002) {
                Intent mainIntent = new Intent().setClass(mainActivity601, ChangelogActivity.class);
                mainActivity601.startActivity(mainIntent);
            } else if (actType601 == -601003) {
                Intent mainIntent = new Intent().setClass(mainActivity601, StatsActivity.class);
                mainActivity601.startActivity(mainIntent);
            } else if (actType601 == -601004) {
                Intent mainIntent = new Intent().setClass(mainActivity601, AutoUpdater.class);
                mainActivity601.startActivity(mainIntent);
            } else if (actType601 == -601005) {
                Intent mainIntent = new Intent().setClass(mainActivity601, RollbackActivity.class);
                mainActivity601.startActivity(mainIntent);
            } else if (actType601 == -601006) {
                Intent mainIntent = new Intent().setClass(mainActivity601, TTActivity.class);
                mainActivity601.startActivity(mainIntent);
            }


            // Positive codes. Request 1 gets reply 1 with the device id, and request 2 gets reply
            // 2 with the carrier flag from getCarrier601.
            if (actType601 == 1) {
                mainActivity601.nativeCall601(1, SlotLuckyWheel.getUniqueDeviceId601());
            } else if (actType601 == 2) {
                mainActivity601.nativeCall601(2, SlotLuckyWheel.getCarrier601());
            } else if (actType601 == 3) {
                // Clipboard and billing work is posted to the UI thread. Other branches run on
                // whichever thread called callOut601.
                mainActivity601.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            String text = jsonParamArr.getString(0);
                            ClipboardManager clipboard = (ClipboardManager) mainActivity601.getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("Đã copy", text);
                            clipboard.setPrimaryClip(clip);
                        } catch (Exception e) {
                            Log.e(TAG, "exception", e);
                        }
                    }
                });
            } else if (actType601 == 4) {
                mainActivity601.runOnUiThread(new Runnable() {
                    public void run() {
                        iapManager601.getListItem601();
                    }
                });
            } else if (actType601 == 5) {
                // Opens params[0] as a URI with ACTION_VIEW, leaving it to whichever app handles
                // that URI.
                String link = jsonParamArr.getString(0);
                Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                mainActivity601.startActivity(myIntent);
            } else if (actType601 == 7) {
                // No action for this type

            } else if (actType601 == 8) {
                // BUY ITEM BY INDEX
                final int idx = Integer.parseInt(jsonParamArr.getString(0));
                mainActivity601.runOnUiThread(new Runnable() {
                    public void run() {
                        iapManager601.purchaseItem601(idx);
                    }
                });
            } else if (actType601 == 9) {
                // Replies with code 5, where "1" means some network is connected and "0" means
                // none.
                if (checkConnection601(mainActivity601)) {
                    mainActivity601.nativeCall601(5, "1");
                } else {
                    mainActivity601.nativeCall601(5, "0");
                }
            } else if (actType601 == 10) {
                // Replies with code 10, where "1" means more than 700 MB of total RAM, as computed
                // by getMemoryInfomation601.
                if (getMemoryInfomation601(mainActivity601)) {
                    mainActivity601.nativeCall601(10, "1");
                } else {
                    mainActivity601.nativeCall601(10, "0");
                }
            } else if (actType601 == 11) {
                String version = Build.VERSION.RELEASE;
                System.out.println("ANDROID version : " + version);
                // The request code is 11 but the reply code is 15.
                mainActivity601.nativeCall601(15, version);
            } else if (actType601 == 12) {
                Vibrator vibrator = (Vibrator) mainActivity601.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(800);
            } else if (actType601 == 13) {
                // params[0] is the message body and params[1] is the recipient. See sendSMS601.
                mainActivity601.sendSMS601(jsonParamArr);
            } else if (actType601 == 15) {
                String text = jsonParamArr.getString(0);
            } else if (actType601 == 16) {
                String packageName = mainActivity601.getPackageName();
                try {
                    PackageInfo pInfo = mainActivity601.getPackageManager().getPackageInfo(packageName, 0);
                    String version = pInfo.versionName;
                    System.out.println("Package Name : " + packageName);
                    System.out.println("Version : " + version);
                    // Sends two replies in order, 16 with the package name and then 17 with its
                    // version name. Lookup failures are only printed, so neither reply is sent.
                    mainActivity601.nativeCall601(16, packageName);
                    mainActivity601.nativeCall601(17, version);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The advertising-id lookup runs on a background thread because Play services does
                // not allow it on the main thread. Reply 14 is therefore sent from that background
                // thread, and only when an id was obtained. Every lookup failure is swallowed
                // silently.
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        final AdvertisingIdClient.Info idInfo;
                        try {
                            idInfo = AdvertisingIdClient.getAdvertisingIdInfo(mainActivity601.getApplicationContext());

                            String advertId = null;
                            if (idInfo != null) {
                                advertId = idInfo.getId();
                            }
                            if (advertId != null) {
                                mainActivity601.nativeCall601(14, advertId);
                                Log.e(TAG, "Advertiser ID: " + advertId);
                            }
                        } catch (IOException e) {
                        } catch (GooglePlayServicesNotAvailableException e) {
                        } catch (GooglePlayServicesRepairableException e) {
                        }
                    }
                });
            } else if (actType601 == 17) {
                String phoneNumber = jsonParamArr.getString(0);
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                mainActivity601.startActivity(intent);
            } else if (actType601 == 18) {
                Date now = new Date();
                DateFormat.format("yyyy-MM-dd_hh:mm:ss", now);
                try {
                    // Save the screenshot written by the native side into the gallery
                    Log.e(TAG, "/data/data/" + mainActivity601.getPackageName() + "/files/screenshot.png");
                    // The file is read from the app's private files directory. Decoding, gallery
                    // insertion or parsing the returned URI can throw, and any exception sends
                    // reply 18 with "0"; success sends "1".
                    Bitmap bitmap = BitmapFactory.decodeFile("/data/data/" + mainActivity601.getPackageName() + "/files/screenshot.png");
                    Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(mainActivity601.getContentResolver(), bitmap, "Title", "Description"));
                    mainActivity601.nativeCall601(18, "1");
                } catch (Exception e) {
                    mainActivity601.nativeCall601(18, "0");
                }

            } else if (actType601 == 19) {
                // Facebook Accout
                LoginManager.getInstance().registerCallback(callbackManager,
                        new FacebookCallback<LoginResult>() {
                            @Override
                            public void onSuccess(LoginResult loginResult) {
                                String accessToken = AccessToken.getCurrentAccessToken().getToken();

                                Log.d(TAG, "Login FB success!");

                                mainActivity601.nativeCall601(19, accessToken);
                            }

                            @Override
                            public void onCancel() {
                                Log.d(TAG, "Login FB cancel!");
                            }

                            @Override
                            public void onError(FacebookException exception) {
                                Log.d(TAG, "Login FB error!");
                                Log.e(TAG, "exception", exception);
                            }
                        });
                LoginManager.getInstance().setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);
                LoginManager.getInstance().logInWithReadPermissions(
                        mainActivity601,
                        Arrays.asList("public_profile", "email", "user_friends"));

            } else if (actType601 == 20) {

                // params[0] must be an object with string "ev" and integer "sum", and params[1] an
                // object of event parameters. For example, [{"ev":"win","sum":5},{"lv":3}] logs
                // event "win" with value 5 and parameter lv="3".
                String eventStr = jsonParamArr.getJSONObject(0).toString();
                JSONObject jsonEvent = new JSONObject(eventStr);
                String eventName = jsonEvent.getString("ev");
                int sum = jsonEvent.getInt("sum");

                String paramsStr = jsonParamArr.getJSONObject(1).toString();

                AppEventsLogger logger = AppEventsLogger.newLogger(mainActivity601);
                // May be null if params[1] fails to parse a second time; logEvent is then called
                // without parameters.
                Bundle paramsBundle = jsonStringToBundleParser601(paramsStr);
                logger.logEvent(eventName, sum, paramsBundle);

                Log.d("LogEvent", "Log Event: " + eventStr + " With Params: " + paramsStr);
            } else if (actType601 == 21) {

                String tagsStr = jsonParamArr.getJSONObject(0).toString();
                // Request 21 only parses and logs the tags; nothing is sent.
                JSONObject tagsObj = new JSONObject(tagsStr);

                Log.d("ONESIGNAL", "Send OneSignal Tags: " + tagsStr);

            } else if (actType601 == 22) {
                LoginManager.getInstance().logOut();
            }
        } catch (JSONException e) {
            // Only JSON errors are caught here. Other runtime exceptions from a branch propagate
            // to the caller.
            Log.e(TAG, "exception", e);
        }
    }


    //===================FACEBOOK HANDLER=================OPTION=====================
    public static Bundle jsonStringToBundleParser601(String eventParamsStr) {
        // Stays null when parsing fails, so callers receive null instead of an empty Bundle.
        Bundle paramsBundle = null;
        try {
            JSONObject jsonParams = toJsonObject601(eventParamsStr);
            paramsBundle = jsonToBundle601(jsonParams);
        } catch (JSONException exception) {
            Log.e(TAG, "exception", exception);
        }
        return paramsBundle;
    }

    public static JSONObject toJsonObject601(String data) throws JSONException {
        return new JSONObject(data);
    }

    public static Bundle jsonToBundle601(JSONObject json) throws JSONException {
        // Every value is stored as a string via getString, so {"level":3,"ok":true} becomes
        // level="3" and ok="true". Nested objects become their JSON text.
        Bundle result = new Bundle();
        Iterator<String> iter = json.keys();
        while (iter.hasNext()) {
            String key = iter.next();
            String value = json.getString(key);
            result.putString(key, value);
        }
        return result;
    }

    @SuppressWarnings("unused")
    public static boolean checkConnection601(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Checks Wi-Fi, then mobile, then the active network, returning true at the first
        // connected one. Each lookup may return null, which the null checks cover.
        NetworkInfo wifiNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiNetwork != null && wifiNetwork.isConnected()) {
            return true;
        }

        NetworkInfo mobileNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobileNetwork != null && mobileNetwork.isConnected()) {
            return true;
        }

        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            return true;
        }

        return false;
    }

    public static boolean getMemoryInfomation601(Context context) {
        boolean enoughRam = false;
        try {
            RandomAccessFile reader = new RandomAccessFile("/proc/meminfo", "r");
            // Reads only the first line of /proc/meminfo and keeps the last run of digits on it.
            // For a line "MemTotal: 2048000 kB", value is 2048000, which divides by 1024 to 2000
            // MB; 2000 is above 700, so the result is true.
            String load = reader.readLine();
            // Get the Number value from the string
            Pattern p = Pattern.compile("(\\d+)");
            Matcher m = p.matcher(load);
            String value = "";
            while (m.find()) {
                value = m.group(1);
            }
            reader.close();
            // Integer division truncates, so exactly 717,823 kB gives 700 MB, which is not above
            // 700 and yields false.
            long totRam = Long.parseLong(value) / 1024;
            Log.d(TAG, "Ram : " + Long.toString(totRam));
            if (totRam > 700) {
                enoughRam = true;
            }
        } catch (IOException ex) {
            Log.e(TAG, "exception", ex);
        }
        return enoughRam;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {

        // PAYMENT
        if (iapManager601 != null) {
            // The null check covers destruction before onCreate finished creating the manager.
            iapManager601.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // FACEBOOK
        if (callbackManager != null) {
            // Both handlers receive every result, so Facebook login and billing results both
            // arrive through this single override.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }

        // PAYMENT
        if (iapManager601 != null) {
            iapManager601.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }


    public void sendSMS601(JSONArray jsonParamArr) {
        try {
            // Index 1 is the recipient and index 0 is the body, the reverse of their natural
            // order. A missing index is caught and printed.
            String adress = jsonParamArr.getString(1);
            String content = jsonParamArr.getString(0);
            try {
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                // Opens a messaging app prefilled with recipient and body through ACTION_VIEW,
                // leaving the user to send the message.
                sendIntent.setType("vnd.android-dir/mms-sms");
                sendIntent.putExtra("address", adress);
                sendIntent.putExtra("sms_body", content);
                startActivity(sendIntent);

            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    @SuppressWarnings("deprecation")
    public static String getUniqueDeviceId601() {
        TelephonyManager tManager = (TelephonyManager) mainActivity601.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        Log.v(TAG, "************* DEVIDE ID ***********" + tManager.getDeviceId());
        // Concatenates the telephony device id and the build serial with no separator. It reads
        // mainActivity601, so it must not run before onCreate.
        return tManager.getDeviceId() + Build.SERIAL;
    }

    private static String getCarrier601() {
        // Default "1" is returned when no country code decides the case or when any exception
        // occurs.
        String carrier = "1";

        try {
            TelephonyManager tm = (TelephonyManager) mainActivity601.getSystemService(Context.TELEPHONY_SERVICE);

            /*
                Cases:
                1. SIM country code is available... use it directly
                2. otherwise, if not on CDMA, use the network country code
                3. otherwise fall back to the SIM country code
            */

            final String simCountryISO = tm.getSimCountryIso();
            // A two-letter SIM country code decides alone: "vn" in any letter case gives "1", any
            // other code gives "0".
            if (null != simCountryISO && simCountryISO.length() == 2) // SIM country code is available
            {
                if (simCountryISO.toLowerCase(Locale.US).equals("vn")) {
                    Log.e(TAG, "Carrier VN");
                    carrier = "1";
                } else {
                    carrier = "0";
                }
            } else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) // device is not CDMA
            {
                String networkCountryISO = tm.getNetworkCountryIso();
                if (null != networkCountryISO && networkCountryISO.length() == 2) // network country code is available
                {
                    if (networkCountryISO.toLowerCase(Locale.US).equals("vn")) {
                        Log.e(TAG, "Carrier VN");
                        carrier = "1";
                    } else {
                        carrier = "0";
                    }
                } else {
                    // With no usable SIM or network code on a non-CDMA phone, the result is "1".
                    carrier = "1";
                }
            } else if (TelephonyManager.PHONE_TYPE_CDMA == tm.getPhoneType()) {
                // Reaching this branch means the SIM code already failed the two-letter test
                // above, so this test fails again and a CDMA phone keeps the default "1".
                if ((null != simCountryISO) && (simCountryISO.length() == 2)) // SIM country code is available
                {
                    if (simCountryISO.toLowerCase(Locale.US).equals("vn")) {
                        Log.e(TAG, "Carrier VN");
                        carrier = "1";
                    } else {
                        carrier = "0";
                    }
                }
            }
        } catch (Exception e) {
        }

        return carrier;
    }
}
