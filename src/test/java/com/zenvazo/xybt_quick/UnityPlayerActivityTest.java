/*
 * Drives UnityPlayerActivity under Robolectric and checks what reaches the SDK and Unity by
 * reading ShadowLog. The com.quicksdk and UnityPlayer classes here log each call under the tags
 * "QuickSDK" and "Unity", and the activity's callbacks are expected under "Dev Debug". The helpers
 * filter those logs by tag and message prefix, and start() builds a fully set-up activity,
 * granting the two runtime permissions first if asked. Each test then calls the activity's bridge
 * methods or lifecycle and input entry points and counts matching log lines. The SDK singletons
 * keep their state between tests, so a test that changes the exit-dialog flag restores it in
 * finally.
 */
package com.zenvazo.xybt_quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentCallbacks2;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;

import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.entity.UserInfo;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {

    /**
     * These are the two runtime permissions the activity asks for. The permission test expects
     * exactly this array, in this order, in the request with code 1.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE };

    /**
     * Permissions are granted before building because setup() runs onCreate, where the permission
     * check chooses between initialising at once and asking the user. With granted false, the
     * request path runs and init waits.
     */
    private static ActivityController<UnityPlayerActivity> start(boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        }
        return Robolectric.buildActivity(UnityPlayerActivity.class).setup();
    }

    private static List<String> logs(String tag) {
        // ShadowLog keeps every log call made during the test; this keeps only the message text
        // for one tag, in logging order.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    private static List<String> logs(String tag, String prefix) {
        return logs(tag).stream().filter(m -> m.startsWith(prefix)).collect(Collectors.toList());
    }

    private static long count(String tag, String prefix) {
        return logs(tag, prefix).size();
    }

    /**
     * Each UnitySendMessage call is logged as "UnitySendMessage <object> <method> <message>", so
     * this lists what was sent to the game, in order.
     */
    private static List<String> sentToUnity() {
        return logs("Unity", "UnitySendMessage");
    }

    @Test
    public void setUpWithPermissionsHostsUnityAndInitsAtOnce() {
        UnityPlayerActivity activity = start(true).get();
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertTrue(content.getChildAt(0).isFocused());
        // A null last request shows no permission dialog was raised while both permissions were
        // already granted.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertTrue(logs("QuickSDK").contains("setIsLandScape false"));
        assertTrue(logs("QuickSDK").contains("onCreate"));
        // Init success is logged during setup itself, not after a permission result.
        assertTrue(logs("Dev Debug").contains("InitNotifier onSuccess"));
    }

    @Test
    public void missingPermissionsAreRequestedAndInitFollowsGrantOrDenial() {
        UnityPlayerActivity activity = start(false).get();
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(List.of(PERMISSIONS), List.of(request.requestedPermissions));
        assertTrue(logs("QuickSDK").contains("onCreate"));
        assertFalse(logs("Dev Debug").contains("InitNotifier onSuccess"));

        // A denial still leads to init, and a later grant inits again, so the two results give two
        // InitNotifier successes; init does not depend on the outcome.
        activity.onRequestPermissionsResult(1, PERMISSIONS, new int[] {
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED });
        activity.onRequestPermissionsResult(1, PERMISSIONS, new int[] {
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED });
        assertEquals(2, count("Dev Debug", "InitNotifier onSuccess"));
    }

    @Test
    public void lifecycleReachesSdkAndUnity() {
        ActivityController<UnityPlayerActivity> controller = start(true);
        Intent intent = new Intent("next");
        // Walks the whole lifecycle once and ends with newIntent. For the next assertion to pass,
        // the activity must store the new intent; otherwise getIntent keeps the launch intent.
        controller.pause().stop().restart().start().resume().newIntent(intent);
        assertEquals(intent, controller.get().getIntent());
        // ActivityController has no result step, so this is called directly. Only the two codes
        // are logged, so the data can be null.
        controller.get().onActivityResult(7, 0, null);
        controller.pause().stop().destroy();
        assertTrue(logs("QuickSDK").containsAll(List.of("onStart", "onResume", "onPause", "onStop",
                "onRestart", "onNewIntent " + intent, "onActivityResult 7 0", "onDestroy")));
        // Unity is expected to get pause, resume and quit. containsAll checks only presence, not
        // order or how many times.
        assertTrue(logs("Unity").containsAll(List.of("pause", "resume", "quit")));
    }

    @Test
    public void systemEventsReachUnity() {
        ActivityController<UnityPlayerActivity> controller = start(true);
        UnityPlayerActivity activity = controller.get();
        activity.onLowMemory();
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        // Three memory calls give two lowMemory lines: onLowMemory and the critical trim level are
        // forwarded, and TRIM_MEMORY_RUNNING_LOW is not.
        assertEquals(2, count("Unity", "lowMemory"));

        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        // configurationChange recreates the activity unless the manifest declares it handles that
        // change. Getting the same instance back means it handles the change, and
        // onConfigurationChanged forwards it to Unity exactly once.
        assertEquals(activity, controller.get());
        assertEquals(1, count("Unity", "configurationChanged"));

        controller.windowFocusChanged(false);
        assertTrue(logs("Unity").contains("windowFocusChanged false"));
    }

    @Test
    public void inputIsInjectedIntoUnity() {
        UnityPlayerActivity activity = start(true).get();
        long now = SystemClock.uptimeMillis();
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
        // This constructor builds an ACTION_MULTIPLE key event that carries the characters "abc".
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(now, "abc", 0, 0)));
        assertTrue(activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0)));
        MotionEvent hover = MotionEvent.obtain(now, now, MotionEvent.ACTION_HOVER_MOVE, 5, 5, 0);
        hover.setSource(InputDevice.SOURCE_MOUSE);
        assertTrue(activity.dispatchGenericMotionEvent(hover));
        // Five dispatched events give five injections: key down, key up, the multi-character key,
        // a touch down and a mouse hover. Each dispatch must also report the event as handled.
        assertEquals(5, count("Unity", "injectEvent"));
    }

    @Test
    public void loginOnUiThreadAndSyncSendSameUserWithNewToken() throws InterruptedException {
        UnityPlayerActivity activity = start(true).get();
        activity.Login();
        // Login is posted to the UI thread, so the test polls for it. It runs at most 100 rounds
        // of a 20 ms sleep plus a main-looper idle, about 2 s, stopping once the first Unity
        // message appears.
        for (int i = 0; i < 100 && sentToUnity().isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // LoginSync signs in again on the calling thread. User keeps one guest id for the whole
        // process, so the uid and name repeat, and only the token, a fresh UUID per login,
        // changes.
        activity.LoginSync();
        String event = "UnitySendMessage Global Quick_LoginEvent ";
        assertEquals(2, count("Unity", event));
        // The payload is split on "|" after the fixed prefix is removed. With getChannelType()
        // returning 1, field 3 must be "1" and field 0 must start with "1_"; fields 1 and 2 are
        // then compared between the two logins.
        String[] first = sentToUnity().get(0).substring(event.length()).split("\\|");
        String[] second = sentToUnity().get(1).substring(event.length()).split("\\|");
        String channel = String.valueOf(Extend.getInstance().getChannelType());
        assertEquals(channel, first[3]);
        assertTrue(first[0].startsWith(channel + "_"));
        assertEquals(first[0], second[0]);
        assertEquals(first[1], second[1]);
        assertNotEquals(first[2], second[2]);
    }

    @Test
    public void failedLoginNullUserAndSwitchAccountAreOnlyLogged() {
        // Sdk counts as initialised only for the exact activity that called init. Without
        // permissions this activity never inits, so its login reaches LoginNotifier.onFailed.
        start(false).get().LoginSync();
        // The notifiers are called directly here. A null user and every switch-account outcome are
        // expected only in the debug log, and nothing is sent to Unity.
        QuickSDK.getInstance().getLoginNotifier().onSuccess(null);
        QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(new UserInfo());
        QuickSDK.getInstance().getSwitchAccountNotifier().onCancel();
        QuickSDK.getInstance().getSwitchAccountNotifier().onFailed("9", "no");
        assertEquals(1, count("Dev Debug", "LoginNotifier onFailed"));
        assertEquals(3, count("Dev Debug", "SwitchAccountNotifier"));
        assertTrue(sentToUnity().isEmpty());
    }

    @Test
    public void logoutSendsEmptyEventOnlyWhenSignedIn() {
        UnityPlayerActivity activity = start(true).get();
        activity.LoginSync();
        activity.Logout();
        // The second Logout finds nobody signed in, so it logs onFailed and sends nothing. That
        // leaves the login event plus one logout event with an empty message.
        activity.Logout();
        assertEquals("UnitySendMessage Global Quick_LogoutEvent ", sentToUnity().get(1));
        assertEquals(2, sentToUnity().size());
        assertEquals(1, count("Dev Debug", "LogoutNotifier onFailed"));
    }

    @Test
    public void roleInfoReachesSdkWithLevelUpFlag() {
        UnityPlayerActivity activity = start(true).get();
        // The fourth argument becomes roleCreateTime and the fifth gameRoleID, as the expected
        // string shows. GameRoleInfo prints fields in the order their setters were called, so this
        // string also pins the activity's setter order.
        activity.UploadRoleInfo("s1", "north", "hero", "1700000000", "r1", "3", "1", "50", "guild", false);
        activity.setUserInfo();
        List<String> roles = logs("QuickSDK", "setGameRoleInfo");
        assertEquals("setGameRoleInfo {serverID=s1, serverName=north, gameRoleName=hero, gameRoleID=r1,"
                + " gameBalance=50, vipLevel=1, gameUserLevel=3, partyName=guild, roleCreateTime=1700000000}"
                + " levelUp=false", roles.get(0));
        // setUserInfo is expected to send a fixed role with id 1121121 and levelUp set to true.
        assertTrue(roles.get(1).contains("gameRoleID=1121121") && roles.get(1).endsWith("levelUp=true"));
    }

    private static void buy(UnityPlayerActivity activity, String order, Payment.Answer answer) {
        // This sets the answer for the next pay call only, because pay resets it to UNPAID once it
        // has read it.
        Payment.getInstance().answerNextPayWith(answer);
        activity.PurchaseGoods("s1", "north", "hero", "r1", "3", "1", "50", "guild", order, 2, 6, "g1", "info", "gems");
    }

    @Test
    public void purchaseResultsReachUnity() {
        UnityPlayerActivity activity = start(true).get();
        buy(activity, "o1", Payment.Answer.UNPAID);
        buy(activity, "o2", Payment.Answer.PAID);
        buy(activity, "o3", Payment.Answer.CANCELLED);
        // Each answer maps to its own Unity method with an empty message. Unpaid gives
        // Quick_PurchaseFailed, paid gives Quick_PurchaseSuccess and cancelled gives
        // Quick_PurchaseCancel, in call order.
        assertEquals(List.of("UnitySendMessage Global Quick_PurchaseFailed ",
                "UnitySendMessage Global Quick_PurchaseSuccess ",
                "UnitySendMessage Global Quick_PurchaseCancel "), sentToUnity());
        // The logged order shows how buy's arguments map: 2 becomes count, 6 becomes amount, "g1"
        // becomes goodsID, "info" becomes extrasParams and "gems" becomes goodsName. Matching by
        // prefix skips the role part that follows.
        assertEquals(1, count("QuickSDK",
                "pay {cpOrderID=o1, goodsName=gems, count=2, amount=6, goodsID=g1, extrasParams=info}"));
    }

    @Test
    public void exitGameAsksFirstUnlessTheSdkShowsItsOwnDialog() {
        UnityPlayerActivity activity = start(true).get();
        activity.ExitGame();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出", shadowOf(dialog).getTitle().toString());
        assertEquals("是否退出游戏?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper lets the dismissal run before isShowing is checked. The negative
        // button only closes the dialog and leaves the activity running.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.ExitGame();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button must finish the activity once its posted work has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        // The flag lives on the process-wide singleton, so it is reset in finally to let later
        // tests see the default false. While it is set, ExitGame shows no dialog of its own, and
        // the activity finishes without any click.
        QuickSDK.getInstance().setShowExitDialog(true);
        try {
            // A fresh activity is needed because the first one is already finishing.
            UnityPlayerActivity second = start(true).get();
            second.ExitGame();
            assertTrue(second.isFinishing());
        } finally {
            QuickSDK.getInstance().setShowExitDialog(false);
        }
    }
}
