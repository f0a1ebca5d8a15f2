package com.talsarex.danhbai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.android.vending.billing.StoreBilling;
import com.elravo.FifteenPuzzle.GameActivity;
import com.elravo.FifteenPuzzle.preferences.ChangelogActivity;
import com.elravo.FifteenPuzzle.preferences.Settings;
import com.elravo.FifteenPuzzle.rollback.RollbackActivity;
import com.elravo.FifteenPuzzle.stats.StatsActivity;
import com.elravo.FifteenPuzzle.updater.AutoUpdater;
import com.facebook.AccessToken;

import net.cylenex.android.tt2.TTActivity;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SlotLuckyWheelTest {
    private SlotLuckyWheel activity;

    @Before
    public void setUp() {
        NativeGame.calls.clear();
        Host.device(RuntimeEnvironment.getApplication(), "vn");
        activity = Robolectric.buildActivity(SlotLuckyWheel.class).setup().get();
    }

    private static void call(int functionName, String params) {
        SlotLuckyWheel.callOut601("{\"functionName\": " + functionName + ", \"params\": " + params + "}");
    }

    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(text));
    }

    @Test
    public void opensEachScreen() {
        List<Class<?>> screens = Arrays.asList(GameActivity.class, Settings.class, ChangelogActivity.class,
                StatsActivity.class, AutoUpdater.class, RollbackActivity.class, TTActivity.class);
        for (int i = 0; i < screens.size(); i++) {
            call(-601000 - i, "[]");
            assertEquals(screens.get(i).getName(), started().getComponent().getClassName());
        }
    }

    @Test
    public void showsGameViewWithScreenKeptOn() {
        assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void answersDeviceData() {
        call(1, "[]");
        call(11, "[]");
        assertEquals(Arrays.asList("1:358240051111110" + Build.SERIAL, "15:" + Build.VERSION.RELEASE), NativeGame.calls);
    }

    @Test
    public void answersCarrierBySimOrNetworkCountry() {
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        call(2, "[]");
        shadowOf(telephony).setSimCountryIso("us");
        call(2, "[]");
        shadowOf(telephony).setSimCountryIso("");
        shadowOf(telephony).setNetworkCountryIso("fr");
        call(2, "[]");
        shadowOf(telephony).setNetworkCountryIso("");
        call(2, "[]");
        assertEquals(Arrays.asList("2:1", "2:0", "2:0", "2:1"), NativeGame.calls);
    }

    @Test
    public void copiesToClipboard() {
        call(3, "[\"CODE123\"]");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("CODE123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void startsLinkDialAndSms() {
        call(5, "[\"https://example.org/x\"]");
        Intent link = started();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.org/x", link.getDataString());
        call(17, "[\"0901234567\"]");
        assertEquals("tel:0901234567", started().getDataString());
        call(13, "[\"hello\", \"0901234567\"]");
        Intent sms = started();
        assertEquals("hello", sms.getStringExtra("sms_body"));
        assertEquals("0901234567", sms.getStringExtra("address"));
    }

    @Test
    public void answersConnectionAndMemory() {
        call(9, "[]");
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).clearAllNetworks();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        call(9, "[]");
        call(10, "[]");
        assertEquals(Arrays.asList("5:1", "5:0", "10:1"), NativeGame.calls);
    }

    @Test
    public void vibrates() {
        call(12, "[]");
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(800, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void answersPackageVersionAndAdvertisingId() throws Exception {
        call(16, "[]");
        Host.await(() -> NativeGame.calls.size() == 3);
        assertEquals(Arrays.asList("16:com.talsarex.danhbai", "17:1.0"), NativeGame.calls.subList(0, 2));
        assertTrue(NativeGame.calls.get(2).matches("14:[0-9a-f-]{36}"));
    }

    @Test
    public void savesScreenshotToGallery() {
        call(18, "[]");
        assertEquals(Arrays.asList("18:1"), NativeGame.calls);
    }

    @Test
    public void logsInAndOutOfFacebook() {
        call(19, "[]");
        Intent login = started();
        shadowOf(activity).receiveResult(login, Activity.RESULT_CANCELED, null);
        assertTrue(NativeGame.calls.isEmpty());
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("access_token", "tok42"));
        assertEquals(Arrays.asList("19:tok42"), NativeGame.calls);
        call(22, "[]");
        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void logsEventsAndTags() {
        call(20, "[{\"ev\": \"spin\", \"sum\": 5}, {\"level\": 3}]");
        assertTrue(logged("AppEventsLogger", "logEvent spin 5.0 Bundle[{level=3}]"));
        call(21, "[{\"vip\": \"1\"}]");
        assertTrue(logged("ONESIGNAL", "{\"vip\":\"1\"}"));
    }

    @Test
    public void logsBadJson() {
        SlotLuckyWheel.callOut601("{\"functionName\": 1}");
        assertTrue(logged("SlotLuckyWheel", "exception"));
        assertTrue(NativeGame.calls.isEmpty());
    }

    @Test
    public void listsInAppItems() throws Exception {
        call(4, "[]");
        String list = NativeGame.calls.get(0);
        assertTrue(list.startsWith("4:[{\"id\":\"com.talsarex.danhbai.gold_10k\",\"title\":\"10.000 Gold\",\"price\":\"22.000 VND\"}"));
    }

    @Test
    public void buysItemOnlyWhenPaid() {
        call(8, "[\"1\"]");
        Intent purchase = started();
        assertEquals("com.talsarex.danhbai.gold_50k", purchase.getStringExtra("sku"));
        shadowOf(activity).receiveResult(purchase, Activity.RESULT_OK, new Intent());
        StoreBilling.pay("com.talsarex.danhbai.gold_50k");
        call(8, "[\"1\"]");
        shadowOf(activity).receiveResult(started(), Activity.RESULT_OK, new Intent());
        call(8, "[\"3\"]");
        assertNull(started());
        assertEquals(Arrays.asList("8:0", "8:com.talsarex.danhbai.gold_50k", "8:0"), NativeGame.calls);
    }
}
