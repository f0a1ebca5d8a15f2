package com.iap;

import android.app.Activity;
import android.content.Intent;

import com.android.vending.billing.StoreBilling;
import com.talsarex.danhbai.SlotLuckyWheel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's in-app items and their purchase through the store's billing.
 */
public class IAPManager601 {
    public static final int REQUEST_CODE_PURCHASE = 10601;
    // id, title, price
    private static final String[][] ITEMS = {
            {"com.talsarex.danhbai.gold_10k", "10.000 Gold", "22.000 VND"},
            {"com.talsarex.danhbai.gold_50k", "50.000 Gold", "99.000 VND"},
            {"com.talsarex.danhbai.gold_120k", "120.000 Gold", "199.000 VND"},
    };

    private final SlotLuckyWheel activity;
    private final StoreBilling billing = new StoreBilling();
    private String pendingItem;

    public IAPManager601(SlotLuckyWheel activity) {
        this.activity = activity;
    }

    public void onCreate() {
        billing.connect();
    }

    public void onDestroy() {
        billing.disconnect();
    }

    public void getListItem601() {
        JSONArray list = new JSONArray();
        try {
            for (String[] item : ITEMS) {
                list.put(new JSONObject().put("id", item[0]).put("title", item[1]).put("price", item[2]));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        activity.nativeCall601(4, list.toString());
    }

    public void purchaseItem601(int idx) {
        if (idx < 0 || idx >= ITEMS.length) {
            activity.nativeCall601(8, "0");
            return;
        }
        pendingItem = ITEMS[idx][0];
        activity.startActivityForResult(billing.getBuyIntent(pendingItem), REQUEST_CODE_PURCHASE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_PURCHASE) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && pendingItem != null && billing.consumePurchase(pendingItem)) {
            activity.nativeCall601(8, pendingItem);
        } else {
            activity.nativeCall601(8, "0");
        }
        pendingItem = null;
    }
}
