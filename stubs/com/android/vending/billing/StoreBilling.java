// Stand-in for the store's billing service: nothing is ever paid, unless a test calls pay().
package com.android.vending.billing;

import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

public class StoreBilling {
    public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";
    private static final Set<String> paid = new HashSet<>();
    private boolean connected;

    /** Only for tests: the next purchase of this item comes back paid. */
    public static void pay(String sku) {
        paid.add(sku);
    }

    public void connect() {
        connected = true;
    }

    public void disconnect() {
        connected = false;
    }

    public Intent getBuyIntent(String sku) {
        return new Intent(ACTION_PURCHASE).putExtra("sku", sku);
    }

    /** Whether the store holds a payment for this item; a payment is used up once it is read. */
    public boolean consumePurchase(String sku) {
        return connected && paid.remove(sku);
    }
}
