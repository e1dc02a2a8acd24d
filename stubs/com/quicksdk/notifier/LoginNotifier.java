/* Stand-in for the channel SDK com.quicksdk, which can't be had here. */
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface LoginNotifier {
    void onSuccess(UserInfo userInfo);

    void onFailed(String responseCode, String message);

    void onCancel();
}
