/* Stand-in for the channel SDK com.quicksdk, which can't be had here. */
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.notifier.PayNotifier;

import java.util.UUID;

/** Takes no money: every order is answered unpaid unless a test sets the next answer. */
public class Payment {

    public enum Answer { UNPAID, PAID, CANCELLED }

    private static final Payment INSTANCE = new Payment();

    private Answer next = Answer.UNPAID;

    public static Payment getInstance() {
        return INSTANCE;
    }

    public void answerNextPayWith(Answer answer) {
        next = answer;
    }

    public void pay(Activity activity, OrderInfo order, GameRoleInfo role) {
        Log.d(QuickSDK.TAG, "pay " + order + " role " + role);
        Answer answer = next;
        next = Answer.UNPAID;
        PayNotifier notifier = QuickSDK.getInstance().getPayNotifier();
        if (answer == Answer.PAID) {
            notifier.onSuccess("sdk-" + UUID.randomUUID(), order.getCpOrderID(), order.getExtrasParams());
        } else if (answer == Answer.CANCELLED) {
            notifier.onCancel(order.getCpOrderID());
        } else {
            notifier.onFailed(order.getCpOrderID(), "-1", "unpaid");
        }
    }
}
