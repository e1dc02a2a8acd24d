/* Stand-in for the channel SDK com.quicksdk, which can't be had here. */
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

/** Initialises for one activity and logs the lifecycle calls that reach it. */
public class Sdk {

    private static final Sdk INSTANCE = new Sdk();

    private Activity initialised;

    public static Sdk getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, String productCode, String productKey) {
        boolean ok = !TextUtils.isEmpty(productCode) && !TextUtils.isEmpty(productKey);
        initialised = ok ? activity : null;
        if (ok) {
            QuickSDK.getInstance().getInitNotifier().onSuccess();
        } else {
            QuickSDK.getInstance().getInitNotifier().onFailed("-1", "product code and key are required");
        }
    }

    boolean isInitialised(Activity activity) {
        return activity != null && initialised == activity;
    }

    public void exit(Activity activity) {
        Log.d(QuickSDK.TAG, "exit");
        QuickSDK.getInstance().getExitNotifier().onSuccess();
    }

    /**
     * These only log here, while the real SDK passes lifecycle calls on to the channel's own SDK.
     */
    public void onCreate(Activity activity) { Log.d(QuickSDK.TAG, "onCreate"); }
    public void onStart(Activity activity) { Log.d(QuickSDK.TAG, "onStart"); }
    public void onRestart(Activity activity) { Log.d(QuickSDK.TAG, "onRestart"); }
    public void onResume(Activity activity) { Log.d(QuickSDK.TAG, "onResume"); }
    public void onPause(Activity activity) { Log.d(QuickSDK.TAG, "onPause"); }
    public void onStop(Activity activity) { Log.d(QuickSDK.TAG, "onStop"); }
    public void onDestroy(Activity activity) { Log.d(QuickSDK.TAG, "onDestroy"); }
    public void onNewIntent(Intent intent) { Log.d(QuickSDK.TAG, "onNewIntent " + intent); }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(QuickSDK.TAG, "onActivityResult " + requestCode + " " + resultCode);
    }
}
