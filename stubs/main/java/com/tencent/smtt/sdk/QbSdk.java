// Stand-in for the Tencent X5 web core SDK (com.tencent.smtt.sdk.QbSdk): reports the core ready and the X5 view not loaded, so the system WebView serves.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean success);
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        // Both callbacks run at once on the calling thread, unlike the X5 SDK, which loads its
        // core in the background and calls back later.
        callback.onCoreInitFinished();
        callback.onViewInitFinished(false);
    }
}
