package com.talsarex.danhbai;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the native game library: records and prints each nativeCall601 as "type:text".
 */
@Implements(SlotLuckyWheel.class)
public class NativeGame extends ShadowActivity {
    public static final List<String> calls = new CopyOnWriteArrayList<>();

    @Implementation
    public void nativeCall601(int actionType, String text) {
        System.out.println("nativeCall601(" + actionType + ", " + text + ")");
        calls.add(actionType + ":" + text);
    }
}
