/*
 * Application subclass whose onCreate adds nothing beyond the QuickSdkApplication superclass
 * startup.
 */
package com.zenvazo.game;

import com.quicksdk.QuickSdkApplication;

public class GameApplication extends QuickSdkApplication {

    @Override public void onCreate() {
        super.onCreate();
    }
}
