/* Stand-in for the channel SDK com.quicksdk, which can't be had here. */
package com.quicksdk.notifier;

public interface PayNotifier {
    void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams);

    void onCancel(String cpOrderID);

    void onFailed(String cpOrderID, String responseCode, String message);
}
