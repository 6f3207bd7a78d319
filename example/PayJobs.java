/*
 * Drives the pay and login agent through PayManagerImpl, as the host does, and prints jobs P1 to
 * P7. Before init it turns the network off, makes account init fail with 7002, signs in an account
 * with player and extra info, sets the certification that P5 calls adult, and adds one owned
 * purchase. init starts the network dialog and, once online, the login. The login is awaited
 * before pay (P3), redelivery (P4) and certification (P5), and P6's line is built early but
 * printed after P5 so output stays in job order. idle and waitFor alternate real sleeps with
 * looper idles, because some answers come back from background threads.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.WindowManager;

import com.brilavan.core.common.utils.MMKVUtils;
import com.brilavan.pay.manager.BasePayAgent;
import com.brilavan.pay.manager.PayManagerImpl;
import com.brilavan.pay.manager.PayParams;
import com.brilavan.server.VendorServer;
import com.brilavan.social.SocialManagerNative;
import com.brilavan.tj.TJManager;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.hianalytics.HiAnalyticsUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import pay.huawei.AccountCheckRunnable;

/**
 * P1–P7: the Huawei pay and login agent, created and called as the host's pay manager does. The
 * game starts offline with an adult account signed in on the stand-in and a purchase left over from
 * an earlier session, so the network dialog (P6) comes before the login (P2); each line is printed
 * in job order once its job has run.
 */
class PayJobs {
    static void run(Activity activity, VendorServer server) throws Exception {
        PayManagerImpl host = PayManagerImpl.getInstance();
        List<String> events = TJManager.getInstance().getEvents();
        // With no active network the agent's first steps run offline, which is what makes the
        // network dialog appear.
        setOnline(activity, false);
        AccountAuthManager.setInitFailure(7002);
        AccountAuthManager.setSignedIn("open-1", "id-token");
        AccountAuthManager.setPlayer(new Player("player-1", "open-1", "sign-1", "1700000000", 3));
        AccountAuthManager.setPlayerExtraInfo(new PlayerExtraInfo(true, true, "open-1", 120));
        // (1, 0) is the case P5 labels adult; the loop below sets (0, 0) for minor and (-1, 0) for
        // unverified.
        AccountAuthManager.setCertification(1, 0);
        // A purchase JSON and its signature left over from an earlier session; P4 checks whether
        // it is delivered to the host's inventory at login and whether it is still owned
        // afterwards.
        Iap.addOwnedPurchase("{\"productId\":\"com.libpay.coins500\",\"purchaseToken\":\"tok-left\","
                + "\"developerPayload\":\"dp-left\"}", "sig-left");

        // P1 init
        BasePayAgent agent = host.init(activity, "com.brilavan.pay.huawei.agents.HuaweiAgent");
        // The window flags are read right after init to see whether the agent set FLAG_FULLSCREEN.
        int flags = activity.getWindow().getAttributes().flags;
        Example.print("P1", "inited=" + agent.isInited() + " payType=" + agent.getPayType()
                + " feeItems=" + agent.mFeeInfo.getFeeItemList().size()
                + " fullScreen=" + ((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0)
                + " hiAnalyticsLog=" + HiAnalyticsUtils.isLogEnabled());

        // P6 the account task's adult answer starts the login; JOS init fails offline (7002)
        String networkTitle = activity.getString(com.libPay.Huawei.R.string.network_title);
        // Waits until the newest alert dialog has the network title, since the agent may show
        // other dialogs first.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && networkTitle.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        boolean shown = dialog != null && dialog.isShowing();
        boolean shownAgain = false;
        if (dialog != null) {
            dialog.dismiss();
            // After dismiss, waits up to about 5 s for the dialog to show again; shownAgain
            // records whether the agent brought it back while still offline.
            waitFor(dialog::isShowing);
            shownAgain = dialog.isShowing();
        }
        AccountAuthManager.setInitFailure(0);
        setOnline(activity, true);
        // Clearing the init failure and going online should restart the login. The wait ends once
        // login status is 1 and the server has received a /hwLoginAuth/v3 request.
        waitFor(() -> SocialManagerNative.getLoginStatus() == 1 && server.requests().stream().anyMatch(r -> r.contains("/hwLoginAuth/v3")));
        for (int i = 0; i < 10; i++) { // the verification's answer and the extra info
            idle(50);
        }
        String p6 = "offline: network dialog shown=" + shown + " shown again after hiding=" + shownAgain
                + "; online: login restarted, dialog showing=" + (dialog != null && dialog.isShowing());

        // P2 login
        String auth = server.requests().stream().filter(r -> r.contains("/hwLoginAuth/v3")).findFirst().orElse("none");
        Example.print("P2", "loginStatus=" + SocialManagerNative.getLoginStatus() + " auth=" + auth
                + " events=" + filter(events, "app_login_ui_pop", "app_login_succ", "app_userinfo_post")
                + " buoyShowing=" + Games.getBuoyClient(activity).isShowing());

        // P3 pay, answered unpaid by the billing stand-in
        PayParams params = new PayParams();
        params.setPayId(1);
        params.setPayPrice(600);
        params.setPayCode("com.libpay.coins100");
        host.pay(activity, params);
        IntentForResult purchase = null;
        // Each poll pops the next started-for-result activity, so unrelated ones are dropped until
        // one has request code 4002; the loop gives up after 100 rounds of 50 ms.
        for (int i = 0; i < 100 && purchase == null; i++) {
            idle(50);
            IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
            purchase = next != null && next.requestCode == 4002 ? next : null;
        }
        if (purchase != null) {
            shadowOf(activity).receiveResult(purchase.intent, Activity.RESULT_OK, new Intent());
        }
        // The last pay result is printed, or "none" if the list is empty.
        List<PayParams> results = host.getPayResults();
        Example.print("P3", "purchase screen started=" + (purchase != null) + " result: "
                + (results.isEmpty() ? "none" : results.get(results.size() - 1)));

        // P4 the left-over purchase, delivered at login
        int owned = Iap.getIapClient(activity).obtainOwnedPurchases(new OwnedPurchasesReq()).getResult()
                .getInAppPurchaseDataList().size();
        Example.print("P4", "redelivered=" + host.getInventory() + " stillOwned=" + owned);

        // P5 certification: the account task's answer, then the same task for a minor and an unverified account
        StringBuilder p5 = new StringBuilder("adult: " + statuses());
        for (int[] c : new int[][] {{0, 0}, {-1, 0}}) {
            AccountAuthManager.setCertification(c[0], c[1]);
            List<Boolean> answers = new ArrayList<>();
            // The account task runs directly on this thread with a callback that collects its
            // answers; idle(0) then runs what it posted, without sleeping.
            AccountCheckRunnable task = new AccountCheckRunnable();
            task.setCallback(answers::add);
            task.run();
            idle(0);
            p5.append(c[0] == 0 ? "; minor: " : "; unverified: ").append(statuses()).append(" callbacks=").append(answers);
        }
        Example.print("P5", p5 + " events=" + filter(events, "app_antiaddiction_pop", "app_realname_pop"));

        Example.print("P6", p6);

        // P7 the game activity's pause and resume, and another activity's pause
        Instrumentation lifecycle = new Instrumentation(); // calls the activity's own onPause/onResume
        // Instrumentation makes the activity run its own onPause and onResume, so the buoy state
        // is read after each one.
        lifecycle.callActivityOnPause(activity);
        boolean paused = Games.getBuoyClient(activity).isShowing();
        lifecycle.callActivityOnResume(activity);
        boolean resumed = Games.getBuoyClient(activity).isShowing();
        // A different, freshly built activity is passed to the host's onPause, to show whether
        // pausing a screen other than the game affects the buoy.
        host.onPause(Robolectric.buildActivity(Activity.class).setup().get());
        Example.print("P7", "buoy after pause=" + paused + " after resume=" + resumed
                + " after another activity's pause=" + Games.getBuoyClient(activity).isShowing());
    }

    private static String statuses() {
        // "?" is printed when either key has not been stored.
        return "adult=" + MMKVUtils.getString("huawei_account_adult_status", "?")
                + " realname=" + MMKVUtils.getString("huawei_account_realname_status", "?");
    }

    private static List<String> filter(List<String> events, String... names) {
        // Results follow the order of names, not the order events were logged, and each name
        // appears at most once however often it was logged.
        List<String> found = new ArrayList<>();
        for (String name : names) {
            if (events.contains(name)) {
                found.add(name);
            }
        }
        return found;
    }

    private static void setOnline(Activity activity, boolean online) {
        ConnectivityManager cm = (ConnectivityManager) activity.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info makes the device offline; otherwise a connected Wi-Fi network
        // is set.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    private static void idle(long sleepMs) throws InterruptedException {
        // Idles before and after the sleep: the first run handles tasks already due, and the
        // second handles what background threads posted during the sleep.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(sleepMs);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets posted callbacks and background threads run until done, for at most 5 s. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Returns without error on timeout, so a job that times out only shows up as a false, null
        // or "none" in its printed line.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            idle(50);
        }
    }
}
