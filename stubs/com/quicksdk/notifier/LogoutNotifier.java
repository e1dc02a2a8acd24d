/* Stand-in for the channel SDK com.quicksdk, which can't be had here. */
package com.quicksdk.notifier;

public interface LogoutNotifier {
    void onSuccess();

    void onFailed(String responseCode, String message);
}
