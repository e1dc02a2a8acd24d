/*
 * Splash screen on the QuickSDK splash base with a white background; when the splash stops it
 * hands over to the Unity game activity.
 */
package com.zenvazo.game;

import android.content.Intent;
import android.graphics.Color;

import com.zenvazo.xybt_quick.UnityPlayerActivity;
import com.quicksdk.QuickSdkSplashActivity;

public class SplashActivity extends QuickSdkSplashActivity {

    /**
     * 闪屏结束时调用，启动游戏主Activity
     */
    @Override
    public void onSplashStop() {
        startActivity(new Intent(this, UnityPlayerActivity.class));
        // Finishing here drops the splash from the back stack.
        finish();
    }

    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }
}
