/* Stand-in for the channel SDK com.quicksdk, which can't be had here. */
package com.quicksdk;

import android.app.Application;

public class QuickSdkApplication extends Application {
}
