/*
 * Tests HuaweiAgent under Robolectric, created by class name through PayManagerImpl.init. Each
 * test sets account, certification, purchase and network answers through static setters on
 * AccountAuthManager and Iap and through Robolectric shadows, then runs the main looper until the
 * agent's work has posted its outcome. It then checks pay results, inventory, tracked events, MMKV
 * values, started intents, dialogs and server requests. The result, inventory and event lists
 * belong to singletons that outlive a test, so setUp empties them, and tearDown stops every
 * executor the agent holds so its polling tasks end with the test.
 */
package com.brilavan.pay.huawei.agents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.util.Base64;
import android.view.WindowManager;

import com.brilavan.core.common.utils.MMKVUtils;
import com.brilavan.core.kinetic.api.CoreManager;
import com.brilavan.core.kinetic.jni.MmChnlManager;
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.function.BooleanSupplier;

import pay.game.ui.base.GameActivity;

@RunWith(RobolectricTestRunner.class)
public class HuaweiAgentTest {
    /**
     * The login and order tests read this server's requests() and payCallbacks(); applySettings in
     * setUp and clearSettings and stop in tearDown bracket each test.
     */
    private final VendorServer server = new VendorServer();
    private final PayManagerImpl host = PayManagerImpl.getInstance();
    /**
     * These three lists are held by singletons and keep their contents across tests until setUp
     * clears them.
     */
    private final List<PayParams> results = host.getPayResults();
    private final List<PayParams> inventory = host.getInventory();
    private final List<String> events = TJManager.getInstance().getEvents();
    private ActivityController<GameActivity> controller;
    private GameActivity activity;
    private HuaweiAgent agent;

    @Before
    public void setUp() {
        server.applySettings();
        // setup() takes the activity through create, start and resume, so it is already in front
        // when the agent starts.
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        // The core has to be initialised with this activity before its config is changed or MMKV
        // values are read.
        CoreManager.getInstance().init(activity);
        CoreManager.getInstance().getMMConfig().setValue("report", "0"); // no event posts off this machine
        // Empties the mmkv preferences file, so stored values such as the account statuses and the
        // tracking flag start unset in every test.
        activity.getSharedPreferences("mmkv", 0).edit().clear().commit();
        resetStandIns();
        HiAnalyticsUtils.reset();
        results.clear();
        inventory.clear();
        events.clear();
        // Puts the login status back to 0, so tests that assert 0 or 1 start logged out.
        SocialManagerNative.nativeOnLoginStatusChanged(0, 0);
    }

    @After
    public void tearDown() throws Exception {
        // Static fields are read as well, since Field.get ignores the receiver for them. When a
        // test never assigned agent, the loop only walks the fields.
        for (Field f : HuaweiAgent.class.getDeclaredFields()) { // stop the polling tasks
            f.setAccessible(true);
            if (agent != null && f.get(agent) instanceof ScheduledExecutorService) {
                ((ScheduledExecutorService) f.get(agent)).shutdownNow();
            }
        }
        // Clearing the key undoes the report setting made in setUp.
        CoreManager.getInstance().getMMConfig().setValue("report", null);
        resetStandIns();
        server.clearSettings();
        server.stop();
    }

    /**
     * Clears the channel keys the agent reads (one test sets "more" to "0" to switch forced login
     * off) and the static account and IAP answers, so no setting leaks into the next test.
     */
    private static void resetStandIns() {
        for (String key : new String[] {"more", "auth", "indulge", "cLogin"}) {
            MmChnlManager.put(key, null);
        }
        AccountAuthManager.reset();
        Iap.reset();
    }

    /**
     * Runs every task due on the main looper, including those posted by background threads.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Tries at most 100 rounds of idle plus a 50 ms sleep, about 5 s. On timeout it returns
     * without failing, so the caller's next assertion reports the failure.
     */
    private void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
    }

    /**
     * Only the signature varies between tests: an empty one makes the server login check fail, as
     * aRejectedSignatureLeavesThePlayerUnverified shows.
     */
    private void signIn(String playerSign) {
        AccountAuthManager.setSignedIn("open-1", "id-token");
        AccountAuthManager.setPlayer(new Player("player-1", "open-1", playerSign, "1700000000", 3));
        AccountAuthManager.setPlayerExtraInfo(new PlayerExtraInfo(true, true, "open-1", 0));
    }

    private void init() throws Exception {
        // The host builds the agent from its class name and returns it as its agent type, so the
        // cast holds.
        agent = (HuaweiAgent) host.init(activity, "com.brilavan.pay.huawei.agents.HuaweiAgent");
    }

    /** An adult certification makes the account task start the login at once. */
    private void initLoggedIn() throws Exception {
        signIn("sign-1");
        AccountAuthManager.setCertification(1, 0);
        init();
        // If verification never comes, the wait gives up quietly and the assertTrue that follows
        // fails.
        idleUntil(() -> agent.playerVerified);
        assertTrue(agent.playerVerified);
    }

    private static PayParams params(int id, int price, String code) {
        PayParams p = new PayParams();
        p.setPayId(id);
        p.setPayPrice(price);
        p.setPayCode(code);
        return p;
    }

    /**
     * Joins result, reason and reason code with spaces; a paid order reads "0 支付成功 0" and a
     * failure reads "1 支付失败 <code>".
     */
    private static String outcome(PayParams p) {
        return p.getPayResult() + " " + p.getReason() + " " + p.getReasonCode();
    }

    /**
     * The values are inserted without escaping, so they must contain no quotes or backslashes.
     */
    private static String purchase(String productId, String token, String payload) {
        return "{\"productId\":\"" + productId + "\",\"purchaseToken\":\"" + token + "\",\"developerPayload\":\"" + payload + "\"}";
    }

    /**
     * Takes the next intent started for a result and checks its request code: 4002 for purchases
     * and 8888 for the sign-in screen in these tests. If nothing was started, started is null and
     * reading its requestCode throws.
     */
    private Intent nextStarted(int requestCode) {
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        return started.intent;
    }

    /**
     * Offline means no active network at all, not a disconnected one.
     */
    private void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * String.valueOf turns a missing title into the text "null" rather than throwing.
     */
    private static String title(AlertDialog dialog) {
        return String.valueOf(shadowOf(dialog).getTitle());
    }

    @Test
    public void p1InitReadsFeesAndStartsTheAccountCheck() throws Exception {
        init();
        assertTrue(agent.isInited());
        assertTrue(HiAnalyticsUtils.isLogEnabled());
        // The fee item is found by id 2 and price 2800, the same pair other tests pay with for
        // com.libpay.coins500.
        assertEquals("com.libpay.coins500", agent.mFeeInfo.getFeeItem(2, 2800).getCode());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // the account task stored the polled certification (not verified by default)
        idleUntil(() -> events.contains("app_realname_pop"));
        // With no certification set, the stored statuses are -1 and 0, the same as the {-1, 0, -1,
        // 0} row in CertificationTasksTest.
        assertEquals("-1", MMKVUtils.getString("huawei_account_adult_status", ""));
        assertEquals("0", MMKVUtils.getString("huawei_account_realname_status", ""));
    }

    @Test
    public void p2LoginVerifiesThePlayerWithTheServer() throws Exception {
        initLoggedIn();
        assertEquals(1, SocialManagerNative.getLoginStatus());
        assertTrue(events.containsAll(List.of("app_login_ui_pop", "app_login_succ", "app_userinfo_post")));
        // The player id comes from signIn, so this shows the login check was sent for the
        // signed-in player.
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("/hwLoginAuth/v3?") && r.contains("playerId=player-1")));
        assertTrue(Games.getBuoyClient(activity).isShowing());
    }

    @Test
    public void aRejectedSignatureLeavesThePlayerUnverified() throws Exception {
        // An empty signature makes the login check fail even though the account is adult.
        signIn("");
        AccountAuthManager.setCertification(1, 0);
        init();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The message says the login check failed and asks the player to log in again.
        assertEquals("登录校验失败，请重新登录", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        assertFalse(agent.playerVerified);
    }

    @Test
    public void p3UnverifiedPlayerLogsInThenThePayEndsUnpaid() throws Exception {
        // No certification is set, so the player is not verified when the pay arrives and the pay
        // has to drive the login first.
        signIn("sign-1");
        init();
        host.pay(activity, params(1, 600, "com.libpay.coins100"));
        Thread.sleep(2100); // a real sign-in outlasts the 2 s debounce
        idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        assertTrue(agent.playerVerified);
        // The purchase screen opens only after verification, and no result is reported before it
        // returns.
        Intent purchase = nextStarted(4002);
        assertTrue(results.isEmpty());
        // No paid answer was set on Iap, so even with RESULT_OK the pay ends failed and carries
        // Iap.RESULT_CANCELLED as its reason code.
        shadowOf(activity).receiveResult(purchase, Activity.RESULT_OK, new Intent());
        assertEquals(1, results.size());
        assertEquals("1 支付失败 " + Iap.RESULT_CANCELLED, outcome(results.get(0)));
    }

    @Test
    public void payNotInitedGivesMinus2AndASecondPayWithin2sIsIgnored() throws Exception {
        // This agent was never initialised, so the pay fails at once with -2 and needs no looper
        // run.
        new HuaweiAgent().pay(activity, params(1, 600, "com.libpay.coins100"));
        assertEquals(-2, results.get(0).getPayResult());

        initLoggedIn();
        // Both pays come within 2 s of each other, so only the first may open the purchase screen;
        // the null check below confirms the second was dropped.
        host.pay(activity, params(1, 600, "com.libpay.coins100"));
        host.pay(activity, params(2, 2800, "com.libpay.coins500"));
        idle();
        nextStarted(4002);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void aPaidAnswerPostsTheOrderAndConsumesBeforePayFinish() throws Exception {
        initLoggedIn();
        Iap.setPaidAnswer(purchase("com.libpay.coins100", "tok-1", "dp-1"), "sig-1");
        host.pay(activity, params(1, 600, "com.libpay.coins100"));
        idle();
        shadowOf(activity).receiveResult(nextStarted(4002), Activity.RESULT_OK, new Intent());
        assertTrue(results.isEmpty()); // waits for the consume
        // The consume runs on this idle, and only after it does the success result appear.
        idle();
        assertEquals("0 支付成功 0", outcome(results.get(0)));
        // After the consume, the owned purchase list no longer contains the token.
        assertTrue(Iap.getIapClient(activity).obtainOwnedPurchases(new OwnedPurchasesReq()).getResult()
                .getInAppPurchaseDataList().isEmpty());
        idleUntil(() -> !server.payCallbacks().isEmpty());
        // Drops the first 8 characters of the callback, URL-decodes the rest and Base64-decodes it
        // (flag 0 is Base64.DEFAULT). The order text must carry both the purchase token and the
        // signature.
        String order = new String(Base64.decode(URLDecoder.decode(server.payCallbacks().get(0).substring(8), "UTF-8"), 0));
        assertTrue(order.contains("tok-1") && order.contains("sig-1"));
    }

    @Test
    public void p4RedeliversFromSavedParamsByFeeItemAndAnUnknownProductAsFailed() throws Exception {
        PayParams saved = params(3, 1200, "com.libpay.noads");
        saved.setTradeId("trade-9");
        // Saved pay params sit in a preferences file named "payparams_" plus the purchase's
        // developer payload, here dp-s.
        SharedPreferences.Editor editor = activity.getSharedPreferences("payparams_dp-s", 0).edit();
        PayParams.PayParams2HashMap(saved).forEach(editor::putString);
        editor.commit();
        // Three owned purchases cover three paths: one with saved params, one known fee item
        // without params, and one product that no fee item names.
        Iap.addOwnedPurchase(purchase("com.libpay.noads", "tok-s", "dp-s"), "sig-s");
        Iap.addOwnedPurchase(purchase("com.libpay.coins500", "tok-f", "dp-f"), "sig-f");
        Iap.addOwnedPurchase(purchase("com.other.item", "tok-u", "dp-u"), "sig-u");
        initLoggedIn();
        assertEquals(3, inventory.size());
        // The saved purchase is delivered first and keeps its saved trade id, and the saved params
        // file is then emptied.
        assertEquals("trade-9 0", inventory.get(0).getTradeId() + " " + inventory.get(0).getPayResult());
        assertTrue(activity.getSharedPreferences("payparams_dp-s", 0).getAll().isEmpty());
        // With no saved params, the price 2800 is taken from the coins500 fee item.
        assertEquals(2800, inventory.get(1).getPayPrice());
        assertEquals(0, inventory.get(1).getPayResult());
        assertEquals("com.other.item", inventory.get(2).getPayCode());
        // An unknown product is still delivered, but as a failure with reason code 0.
        assertEquals("1 支付失败 0", outcome(inventory.get(2)));
    }

    @Test
    public void silentSignInFailuresWithForceLoginOn() throws Exception {
        init();
        idleUntil(() -> events.contains("app_realname_pop"));
        // Turning the tracking flag off lets the real-name event be tracked again after the
        // initial account task has already tracked it.
        MMKVUtils.putBoolean("huawei_is_track_real_name_event", false);
        events.clear();
        AccountAuthManager.setSignInFailure(2002); // as any code but 7400/7401: the sign-in intent; 2002 also polls
        agent.startGameLogin(activity);
        idleUntil(() -> events.contains("app_realname_pop"));
        assertTrue(events.contains("app_realname_pop"));
        nextStarted(8888);

        AccountAuthManager.setSignInFailure(7401);
        agent.startGameLogin(activity);
        idle();
        // A 7401 failure brings up the dialog whose title is the indulge_title string.
        assertEquals(activity.getString(com.libPay.Huawei.R.string.indulge_title), title(ShadowAlertDialog.getLatestAlertDialog()));

        AccountAuthManager.setSignInFailure(7400); // retried: the next try signs in
        agent.startGameLogin(activity);
        // Steps the looper one task at a time, at most 50 tasks, until the third login-UI event.
        // Only then does the account switch to a signed-in player, and the total of four below
        // means exactly one more attempt ran, the one that succeeds.
        for (int i = 0; i < 50 && Collections.frequency(events, "app_login_ui_pop") < 3; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        signIn("sign-1");
        idleUntil(() -> agent.playerVerified);
        assertEquals(4, Collections.frequency(events, "app_login_ui_pop"));
        assertEquals(1, SocialManagerNative.getLoginStatus());
    }

    @Test
    public void silentSignInFailuresWithForceLoginOff() throws Exception {
        // Setting "more" to "0" switches forced login off for this test.
        MmChnlManager.put("more", "0");
        init();
        agent.startGameLogin(activity); // 2002: the sign-in intent
        idle();
        nextStarted(8888);
        // Opening the sign-in screen alone does not mark the player logged in.
        assertEquals(0, SocialManagerNative.getLoginStatus());

        AccountAuthManager.setSignInFailure(7400); // other codes: reported logged in, the pending pay fails
        host.pay(activity, params(1, 600, "com.libpay.coins100"));
        idle();
        assertEquals(1, SocialManagerNative.getLoginStatus());
        // The pending pay fails with the sign-in error code as its reason code, and no purchase
        // screen opens.
        assertEquals("1 支付失败 7400", outcome(results.get(0)));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void p5SignInResultLogsInAndStoresTheCertification() throws Exception {
        init();
        idleUntil(() -> events.contains("app_realname_pop"));
        AccountAuthManager.setSignInFailure(7021); // with auth on: the real-name dialog
        host.onActivityResult(activity, 8888, Activity.RESULT_OK, new Intent());
        idle();
        // Under code 7021 the sign-in result shows a dialog titled "通知" instead of logging in.
        assertEquals("通知", title(ShadowAlertDialog.getLatestAlertDialog()));

        signIn("sign-1");
        // A certification of (0, 0) is stored as adult status 0 and real-name status 1, as in the
        // {0, 0, 0, 1} row of CertificationTasksTest.
        AccountAuthManager.setCertification(0, 0);
        events.clear();
        host.onActivityResult(activity, 8888, Activity.RESULT_OK, new Intent());
        idleUntil(() -> agent.playerVerified && events.contains("app_userinfo_post"));
        assertTrue(agent.playerVerified);
        assertTrue(events.containsAll(List.of("app_login_succ", "app_antiaddiction_pop", "app_userinfo_post")));
        assertEquals("0", MMKVUtils.getString("huawei_account_adult_status", ""));
        assertEquals("1", MMKVUtils.getString("huawei_account_realname_status", ""));
    }

    @Test
    public void p6NetworkDialogShownAgainOnlyOfflineAndInFront() throws Exception {
        setOnline(false);
        // Offline, with init failing with 7002, the forced login shows the dialog titled with the
        // network_title string.
        AccountAuthManager.setInitFailure(7002);
        AccountAuthManager.setCertification(1, 0);
        init();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(com.libPay.Huawei.R.string.network_title), title(dialog));
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        host.onPause(other); // another activity in front
        dialog.dismiss();
        // After 1.2 s of real time and an idle, the dismissed dialog must stay closed while
        // another activity is in front.
        Thread.sleep(1200);
        idle();
        assertFalse(dialog.isShowing());
        host.onResume(other);
        // Once resumed and still offline, the same dialog instance is shown again.
        idleUntil(dialog::isShowing);
        assertTrue(dialog.isShowing());

        AccountAuthManager.setInitFailure(0); // online: the forced login restarts and closes the dialog
        signIn("sign-1");
        setOnline(true);
        idleUntil(() -> agent.playerVerified);
        assertTrue(agent.playerVerified);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void p7GameActivityResumeAndPauseShowAndHideTheBuoy() throws Exception {
        initLoggedIn();
        // Pausing an unrelated activity leaves the buoy showing; only the game activity's own
        // pause and resume hide and show it.
        host.onPause(Robolectric.buildActivity(Activity.class).setup().get());
        assertTrue(Games.getBuoyClient(activity).isShowing());
        controller.pause();
        assertFalse(Games.getBuoyClient(activity).isShowing());
        controller.resume();
        assertTrue(Games.getBuoyClient(activity).isShowing());
    }
}
