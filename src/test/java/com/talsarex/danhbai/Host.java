package com.talsarex.danhbai;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/**
 * The host's part: the device's phone data, the update and teletext servers (static files of stubs/server,
 * the apk that aapt built as the download) on 127.0.0.1 with the app's settings pointed there, and waiting.
 */
public final class Host {
    public static HttpServer serve(Context context) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            File file = new File(path.endsWith(".apk") ? "target/danhbai.apk" : "stubs/server" + path);
            if (file.isFile()) {
                byte[] body = Files.readAllBytes(file.toPath());
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("update_server", base + "/update/")
                .putString("teletext_server", base + "/teletext/").commit();
        return server;
    }

    public static void device(Application app, String simCountry) {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setDeviceId("358240051111110");
        shadowOf(telephony).setSimCountryIso(simCountry);
        // the screenshot that the native side writes
        File screenshot = new File("/data/data/" + app.getPackageName() + "/files/screenshot.png");
        screenshot.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(screenshot)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
