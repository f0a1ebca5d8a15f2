package com.talsarex.danhbai;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start: plays the native game's part. Sends each callOut601 line of the file named by -Dcalls to
 * SlotLuckyWheel, prints the native answers and the activities started, and opens each screen asked for.
 * A screen started for a result (login, purchase) is answered RESULT_OK with no data.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() throws Exception {
        HttpServer server = Host.serve(RuntimeEnvironment.getApplication());
        Host.device(RuntimeEnvironment.getApplication(), "vn");
        SlotLuckyWheel game = Robolectric.buildActivity(SlotLuckyWheel.class).setup().get();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "examples/calls.jsonl")))) {
            System.out.println("callOut601 " + line);
            SlotLuckyWheel.callOut601(line);
            Thread.sleep(300);
            ShadowActivity.IntentForResult started;
            while ((started = shadowOf(game).getNextStartedActivityForResult()) != null) {
                Intent intent = started.intent;
                System.out.println("started " + intent);
                if (started.requestCode >= 0) {
                    shadowOf(game).receiveResult(intent, Activity.RESULT_OK, new Intent());
                } else if (intent.getComponent() != null) {
                    Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                    Activity opened = Robolectric.buildActivity(screen, intent).setup().get();
                    Thread.sleep(300);
                    shadowOf(Looper.getMainLooper()).idle();
                    System.out.println("opened " + opened.getLocalClassName() + ": " + opened.getTitle());
                }
            }
        }
        server.stop(0);
    }
}
