// Stand-in for the Facebook SDK's deferred app links: the app was not installed from a link, so there is none.
package com.facebook.applinks;

import android.content.Context;

public class AppLinkData {
    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    public static void fetchDeferredAppLinkData(Context context, CompletionHandler completionHandler) {
        completionHandler.onDeferredAppLinkDataFetched(null);
    }
}
