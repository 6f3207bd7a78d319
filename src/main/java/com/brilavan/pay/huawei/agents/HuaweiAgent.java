package com.brilavan.pay.huawei.agents;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.game.HuaweiGame;
import com.huawei.hms.support.api.game.PlayerCertificationInfo;
import com.huawei.hms.support.hianalytics.HiAnalyticsUtils;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.brilavan.core.common.GlobalHandler;
import com.brilavan.core.common.net.HttpClient;
import com.brilavan.core.common.net.HttpResponse;
import com.brilavan.core.common.utils.Base64Util;
import com.brilavan.core.common.utils.LogUtil;
import com.brilavan.core.common.utils.MMKVUtils;
import com.brilavan.core.kinetic.api.CoreManager;
import com.brilavan.core.kinetic.common.param.Utils;
import com.brilavan.core.kinetic.config.ConfigVigame;
import com.brilavan.core.kinetic.jni.MmChnlManager;
import com.brilavan.pay.manager.BasePayAgent;
import com.brilavan.pay.manager.FeeInfo;
import com.brilavan.pay.manager.PayManagerImpl;
import com.brilavan.pay.manager.PayParams;
import com.brilavan.social.SocialManagerNative;
import com.brilavan.tj.TJManager;

import pay.game.ui.base.GameActivity;
import pay.huawei.AccountCheckRunnable;
import pay.huawei.HuaweiClient;
import pay.huawei.NetworkDialogRunnable;
import pay.huawei.RealNameTrackRunnable;
import pay.huawei.WindowUtils;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Huawei payment agent plugin.
 *
 * <p>Implements Huawei IAP (HMS In-App Purchases) integration including:
 * <ul>
 *   <li>SDK initialization and app update checking</li>
 *   <li>User authentication via Huawei account (silent sign-in + interactive sign-in)</li>
 *   <li>Player certification (anti-addiction / indulgence) per Chinese regulations</li>
 *   <li>Buoy float window management</li>
 *   <li>Payment processing with the order reported to a server</li>
 *   <li>Real-name verification enforcement</li>
 * </ul>
 */
public class HuaweiAgent extends BasePayAgent {

    /**
     * The listener classes write this same tag as a literal, so keep them in step.
     */
    public static final String TAG = "pay-huawei";

    /** Payment type identifier registered with the SDK framework. */
    public static final int PAYTYPE = 113;

    /** Payment attribute. */
    public static final int PAYATTR = 3;

    /** File name of the fee info configuration. */
    public static final String PAYFILE = "feedata_huawei.xml";

    /** Parameters for the current in-progress payment request. */
    PayParams pendingPayParams = null;

    /** {@code true} once the player signature has been verified by the server. */
    boolean playerVerified = false;

    /** Purchase token of the last successful purchase. */
    private String purchaseToken = "";

    /** Timestamp (ms) of the last payment attempt, used for debounce. */
    private long lastPayTime = 0;

    /**
     * Callback interface for queuing an action (e.g. payment) to execute
     * after a login flow completes asynchronously.
     */
    protected interface PendingAction {
        void execute();
    }

    /**
     * Bound to the looper of the thread that builds the agent. notifySocialLoginSuccess posts
     * here, so that thread must have a looper.
     */
    private Handler mainHandler = new Handler(Looper.myLooper());
    /**
     * Set by setLoginCallback. It runs once and is cleared after player extra info loads. Failure
     * paths fail a waiting payment only when both this and pendingPayParams are non-null.
     */
    PendingAction pendingAction;

    /**
     * Set only while this agent has the buoy shown, so a hide is paired with a show.
     */
    private boolean floatWindowShowing;
    private AccountAuthService signInService;
    /**
     * Keeps one indulge dialog at a time. It also blocks the network dialog.
     */
    private boolean indulgeDialogShowing;
    /**
     * Keeps one login-fail dialog at a time. It also blocks the network dialog.
     */
    private boolean loginFailDialogShowing;
    private RealNameTrackRunnable loginCheckTask;
    private ScheduledExecutorService loginScheduler;
    private BuoyClient buoyClient;
    /**
     * Makes app_login_succ go out at most once from the interactive sign-in path. Silent sign-in
     * sets it too.
     */
    private boolean loginTracked;

    /** Polling task that decides when the login flow starts. */
    private AccountCheckRunnable accountTask = new AccountCheckRunnable();
    /**
     * A single thread is enough because only accountTask is scheduled here.
     */
    private ScheduledExecutorService accountScheduler = Executors.newScheduledThreadPool(1);

    private NetworkDialogRunnable networkTask = new NetworkDialogRunnable();
    private ScheduledExecutorService networkScheduler = Executors.newScheduledThreadPool(1);

    private AlertDialog networkDialog = null;
    /**
     * Only silent sign-in success sets this true, and nothing resets it. Network polling uses it
     * to decide whether to dismiss the network dialog.
     */
    private boolean loginSucceeded = false;

    /**
     * Set once JOS init succeeds and never reset. The buoy is only shown after that.
     */
    private boolean hmsInitSucceeded = false;

    /**
     * Persists pending payment parameters to SharedPreferences so they can be
     * recovered if the process is killed during the Activity round-trip.
     *
     * @param purchaseId the developer payload used as the SharedPreferences file name suffix
     * @param params     the payment parameters to persist
     */
    private void savePayParams(String purchaseId, PayParams params) {
        // Each order gets its own prefs file, "payparams_" plus the developer payload, so
        // queryOwnedPurchases can find it from the purchase data.
        SharedPreferences sp = CoreManager.getInstance().getContext()
                .getSharedPreferences("payparams_" + purchaseId, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        HashMap<String, String> map = PayParams.PayParams2HashMap(params);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        // commit writes synchronously, so the order is on disk before the purchase UI launches and
        // the process may be killed.
        editor.commit();
    }

    /**
     * Shows the Huawei buoy float window when the game is resumed.
     */
    private void resumeBuoyFloatWindow() {
        LogUtil.d(TAG, "----- onResume buoyClient = " + buoyClient
                + " isHmsInitSuccess = " + hmsInitSucceeded
                + " isShowingFloatWindow = " + floatWindowShowing);
        // Before JOS init succeeds, the buoy client may exist (init creates it) but is not shown.
        if (hmsInitSucceeded && buoyClient != null) {
            // The flag is set before the call so hideBuoyFloatWindow pairs with this show.
            floatWindowShowing = true;
            buoyClient.showFloatWindow();
        }
    }

    /**
     * Hides the Huawei buoy float window when the game is paused.
     */
    private void hideBuoyFloatWindow() {
        LogUtil.d(TAG, "----- onPause buoyClient = " + buoyClient);
        // A pause before any show does not call hide.
        if (buoyClient != null && floatWindowShowing) {
            floatWindowShowing = false;
            buoyClient.hideFloatWindow();
        }
    }

    /**
     * Consumes an owned Huawei IAP purchase through the IAP client.
     *
     * <p>Called both for first-time purchases (immediately after payment) and
     * for re-delivery of previous purchases detected during inventory checks.
     *
     * @param token     the purchase token obtained from the Huawei SDK
     * @param orderId   the developer payload whose saved params are cleared afterwards
     * @param activity  the current Activity for the IAP client
     * @param params    the payment parameters delivered on re-delivery
     * @param isPurchase {@code true} if this consumption follows an active purchase
     *                   (triggers payment-finish callback); {@code false} for
     *                   re-delivery of previous purchases
     */
    private void consumePurchase(final String token, final String orderId, Activity activity, final PayParams params, final boolean isPurchase) {
        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
        req.setPurchaseToken(token);
        req.setDeveloperChallenge("success");
        Task<ConsumeOwnedPurchaseResult> task = Iap.getIapClient(activity).consumeOwnedPurchase(req);
        task.addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
            @Override
            public void onSuccess(ConsumeOwnedPurchaseResult result) {
                if (result != null) {
                    LogUtil.i(TAG, "consumePurchase code " + result.getReturnCode());
                }

                // A live purchase reports the agent's current pendingPayParams, not the params
                // argument. onActivityResult passes that same object.
                if (isPurchase) {
                    LogUtil.i(TAG, "consumePurchase isPay =" + isPurchase);
                    // Once the field is cleared, a second success callback for the same payment
                    // does nothing.
                    if (pendingPayParams != null) {
                        onPayFinish(pendingPayParams);
                        pendingPayParams = null;
                    }
                } else {
                    LogUtil.i(TAG, "consumePurchase 补发 " + params);
                    if (params != null) {
                        PayManagerImpl.getInstance().onGotInventoryFinish(params);
                    }
                }
                // Saved params are cleared only after consumption succeeds. On failure they stay,
                // so the next owned-purchases query finds them and delivers again with the
                // original params.
                clearSavedParams(orderId);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception exception) {
                // A failed consumption is only logged. No pay result is reported and
                // pendingPayParams is kept.
                if (exception instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) exception;
                    int returnCode = apiException.getStatus().getStatusCode();
                    LogUtil.e(TAG, "consumePurchase错误码：" + returnCode);
                }
            }
        });
    }

    /**
     * Notifies the social login framework that the user has logged in successfully.
     */
    final void notifySocialLoginSuccess() {
        LogUtil.i(TAG, "socialLoginSuccess   ---------------- ");
        // Failure paths also call this when force-login is off, so the native side is told (-1, 1)
        // then too.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Catching Throwable also swallows Errors raised by the native call, not only
                // Exceptions.
                try {
                    SocialManagerNative.nativeOnLoginStatusChanged(-1, 1);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Handles direct-login logic based on the result from the {@link AccountCheckRunnable}.
     *
     * <ul>
     *   <li>If direct login is requested, starts the game login flow.</li>
     *   <li>Otherwise starts it when the channel login status is 1 or unset (-1).</li>
     * </ul>
     *
     * @param isLoggedIn whether direct login is requested
     * @param activity   the current Activity
     */
    private void handleDirectLogin(boolean isLoggedIn, Activity activity) {
        if (isLoggedIn) {
            startGameLogin(activity);
        } else {
            // A status of 0, or any other value, skips login. getCLoginStatus also returns -1 for
            // an empty or non-numeric value.
            int loginStatus = getCLoginStatus();
            if (loginStatus == 1 || loginStatus == -1) {
                startGameLogin(activity);
            }
        }
    }

    /**
     * Checks whether real-name authentication is enabled for the current channel.
     * When enabled (value != "0"), the player must complete real-name verification
     * via popup dialogs before they can enter the game.
     *
     * @return {@code true} if authentication should be enforced
     */
    private boolean isAuthEnabled() {
        String authFlag = MmChnlManager.getValueForKey("auth");
        LogUtil.i(TAG, "auth = " + authFlag);
        // TextUtils.equals accepts null, so a missing key counts as enabled. Only the exact string
        // "0" disables it.
        return !TextUtils.equals(authFlag, "0");
    }

    /**
     * Writes user information to the TJ (tracking) channel for realname and
     * anti-addiction (age) tracking.
     *
     * <ul>
     *   <li>Query adult status and realname status</li>
     *   <li>Send the {@code app_userinfo_post} event</li>
     * </ul>
     */
    private void trackAccountUserInfo() {
        // processCertification writes these values. "-1" is used while nothing is stored yet.
        String isAdult = MMKVUtils.getString("huawei_account_adult_status", "-1");
        String isRealName = MMKVUtils.getString("huawei_account_realname_status", "-1");
        // The sex property is always sent as "-1".
        String sex = "-1";

        HashMap<String, String> props = new HashMap<String, String>();
        props.put("realname", isRealName);
        props.put("adult", isAdult);
        props.put("sex", sex);
        LogUtil.d(TAG, "-track app_userinfo_post");
        TJManager.getInstance().event(CoreManager.getInstance().getContext(), "app_userinfo_post", props);
    }

    /**
     * Applies full-screen mode with notch (display cutout) support when available.
     */
    private void applyFullScreen() {
        // Uses the CoreManager activity rather than a parameter, and changes its window.
        // startNetworkPolling therefore posts this to GlobalHandler.
        Activity activity = CoreManager.getInstance().getActivity();
        Window window = activity.getWindow();

        boolean hasNotch = WindowUtils.hasNotch(CoreManager.getInstance().getContext());
        LogUtil.d(TAG, "hasNotchInScreen = " + hasNotch);
        // layoutInDisplayCutoutMode exists only from API 28 (P), so older devices skip the cutout
        // setting even when a notch is reported.
        if (hasNotch && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(params);
        }

        // The cutout mode is applied to the window before the full-screen flags are set.
        ConfigVigame.getInstance().setFullScreen(CoreManager.getInstance().getActivity());
        WindowUtils.enableNotchSupport(window);
    }

    /**
     * Initialises the Huawei JOS (HMS) SDK and begins the game login.
     *
     * <p>This method:
     * <ol>
     *   <li>Sets up the anti-addiction callback via {@link AppParams}</li>
     *   <li>Initialises the HMS SDK through the JOS apps client</li>
     *   <li>On success, resumes the buoy float window and starts the sign-in flow</li>
     *   <li>On failure, retries, shows the network or indulgence dialog depending on the status code</li>
     * </ol>
     *
     * @param activity the current Activity, required by the HMS SDK context
     */
    final void startGameLogin(Activity activity) {
        AccountAuthParams authParam = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;
        // Only an indulge setting of exactly 1 shows the indulge dialog on exit. Any other value,
        // including the -1 default, ignores the exit.
        AntiAddictionCallback callback = new AntiAddictionCallback() {
            @Override
            public void onExit() {
                int indulgeStatus = getIndulgeStatus();
                if (indulgeStatus == 1) {
                    LogUtil.d(TAG, "The player is underage");
                    dismissNetworkDialog();
                    showIndulgeDialog(CoreManager.getInstance().getActivity());
                }
            }
        };
        // Init always runs against the CoreManager activity, and so does every retry below.
        Task<Void> initTask = JosApps.getJosAppsClient(CoreManager.getInstance().getActivity())
                .init(new AppParams(authParam, callback));
        initTask.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                LogUtil.i(TAG, "init success");
                // Set before resumeBuoyFloatWindow, which checks it.
                hmsInitSucceeded = true;
                resumeBuoyFloatWindow();
                beginGameLogin(CoreManager.getInstance().getActivity());
            }
        });
        initTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception exception) {
                LogUtil.e(TAG, "init failed, " + exception.getMessage());
                // Non-ApiException failures end the flow with no retry or dialog.
                if (!(exception instanceof ApiException)) {
                    return;
                }

                ApiException apiEx = (ApiException) exception;
                int statusCode = apiEx.getStatusCode();
                LogUtil.e(TAG, "initSDK fail, status: " + statusCode);
                switch (statusCode) {
                    // Acts only with force-login on. Polling later calls startGameLogin again once
                    // the network recovers.
                    case 7002:
                        boolean forceLogin = isForceLoginOpen();
                        LogUtil.d(TAG, "登录失败，网络异常 = " + forceLogin);
                        if (forceLogin) {
                            showNetworkDialog(CoreManager.getInstance().getActivity());
                            startNetworkPolling();
                        }
                        break;
                    // Re-runs the whole init at once, with no delay.
                    case 7400:
                        startGameLogin(CoreManager.getInstance().getActivity());
                        break;
                    case 7401:
                        dismissNetworkDialog();
                        showIndulgeDialog(CoreManager.getInstance().getActivity());
                        break;
                    // With force-login off, an unlisted failure leaves the game running without
                    // login.
                    default:
                        if (isForceLoginOpen()) {
                            startGameLogin(CoreManager.getInstance().getActivity());
                        }
                        break;
                }
            }
        });
    }

    /**
     * Initiates a payment request by creating a purchase intent.
     *
     * @param activity       the current Activity used to launch the payment UI
     * @param payParams      the payment parameters for the transaction
     */
    final void startPay(Activity activity, PayParams payParams) {
        createPurchaseIntent(activity, payParams);
    }

    /**
     * Shows a real-name verification notice dialog.
     *
     * <p>Displays a message to the user and kills the process when the
     * "确定" (confirm) button is clicked.  Used when sign-in fails with
     * error code 7021 and authentication is enabled.
     *
     * @param message the message to display inside the dialog
     */
    private void showRealNameDialog(String message) {
        Activity activity = CoreManager.getInstance().getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle("通知");
        builder.setMessage(message);
        // Not cancelable, and the only button kills the process, so the game cannot continue past
        // this dialog. It has no showing flag, so each call builds a new dialog.
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Process.killProcess(Process.myPid());
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Dismisses the network-offline indicator dialog if it is currently showing.
     */
    final void dismissNetworkDialog() {
        // Does nothing when the dialog was never created or is already hidden. Callers run it
        // before showing another blocking dialog.
        if (networkDialog != null && networkDialog.isShowing()) {
            LogUtil.d(TAG, "handleSignInResult: login fail,show login dialog,close netdialog");
            networkDialog.dismiss();
        }
    }

    /**
     * Fetches the player's extra info and then runs the pending action.
     * On error 7021 with authentication enabled, shows the real-name dialog;
     * on other errors, fails the pending payment.
     *
     * @param activity the current Activity for the Games client
     */
    private void checkPlayerExtraInfo(final Activity activity) {
        Task<PlayerExtraInfo> playerExtraInfoTask = Games.getPlayersClient(activity)
                .getPlayerExtraInfo(null);

        playerExtraInfoTask.addOnSuccessListener(new OnSuccessListener<PlayerExtraInfo>() {
            @Override
            public void onSuccess(PlayerExtraInfo playerExtraInfo) {
                if (playerExtraInfo != null) {
                    LogUtil.d(TAG, "IsRealName: " + playerExtraInfo.getIsRealName() +
                            ", IsAdult: " + playerExtraInfo.getIsAdult() +
                            ", PlayerId: " + playerExtraInfo.getOpenId() +
                            ", PlayerDuration: " + playerExtraInfo.getPlayerDuration());
                } else {
                    LogUtil.d(TAG, "Player extra info is empty.");
                }

                // The pending action runs even when extra info is null, then it is cleared so it
                // runs only once.
                if (pendingAction != null) {
                    pendingAction.execute();
                    pendingAction = null;
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception exception) {
                String tips;
                // Non-ApiException failures leave both pendingAction and pendingPayParams set and
                // report nothing.
                if (exception instanceof ApiException) {
                    ApiException apiException = (ApiException) exception;
                    int statusCode = apiException.getStatusCode();
                    tips = "rtnCode:" + statusCode;

                    LogUtil.d(TAG, "currentPlayerInfoAndCheckLogin failed：" + tips);
                    if (statusCode == 7021 && isAuthEnabled()) {
                        dismissNetworkDialog();
                        showRealNameDialog("根据国家规定，进入游戏需实名认证。请退出游戏，前往实名认证后再进入游戏");
                    } else {
                        // A payment is failed only if one waits on login. pendingAction is left
                        // set here, so a later successful fetch would still replay it.
                        if (pendingAction == null) {
                            return;
                        }
                        if (pendingPayParams == null) {
                            return;
                        }
                        pendingPayParams.setPayResult(1);
                        pendingPayParams.setReason("支付失败");
                        pendingPayParams.setReasonCode(statusCode + "");
                        onPayFinish(pendingPayParams);
                        pendingPayParams = null;
                    }
                }
            }
        });
    }

    /**
     * Checks whether the IAP environment is ready before initiating a payment.
     *
     * <p>On success, {@link EnvReadyListener} continues the payment; on failure
     * a payment-failure callback is fired and, when not logged in, the sign-in
     * resolution is started.
     *
     * @param activity  the current Activity
     * @param payParams the payment parameters for the transaction
     */
    private void checkEnvAndPay(final Activity activity, final PayParams payParams) {
        Task<IsEnvReadyResult> task = Iap.getIapClient(activity).isEnvReady();
        // EnvReadyListener handles success. Failure is handled below.
        task.addOnSuccessListener(new EnvReadyListener(this, payParams, activity)
        ).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception exception) {
                // Failures that are not IapApiException report no pay result.
                if (exception instanceof IapApiException) {
                    IapApiException iapApiException = (IapApiException) exception;
                    Status status = iapApiException.getStatus();
                    LogUtil.i(TAG, "isBillingSupported OnFailureListener，statusCode：" + status.getStatusCode());
                    // The failure is reported before any resolution starts, so signing in through
                    // it does not retry this payment.
                    payParams.setPayResult(1);
                    payParams.setReason("支付失败");
                    payParams.setReasonCode(status.getStatusCode() + "");
                    onPayFinish(payParams);
                    if (status.getStatusCode() == 60050) {
                        LogUtil.i(TAG, "未登录");
                        if (status.hasResolution()) {
                            try {
                                // onActivityResult does not act on request code 4001.
                                status.startResolutionForResult(activity, 4001);
                            } catch (IntentSender.SendIntentException exception2) {
                            }
                        }
                    } else if (status.getStatusCode() == 60054) {
                        LogUtil.i(TAG, "当前服务地不支持IAP");
                    }
                }
            }
        });
    }

    /**
     * Removes the saved payment parameters for a given purchase, typically
     * called after successful (or failed) payment processing.
     *
     * @param token the developer payload whose cached params to clear
     */
    private void clearSavedParams(String token) {
        Context context = CoreManager.getInstance().getContext();
        SharedPreferences sp = context.getSharedPreferences("payparams_" + token, Context.MODE_PRIVATE);
        // loadPayParams treats an empty prefs file as absent, so clearing the entries already
        // hides the order from re-delivery.
        sp.edit().clear().commit();

        File dataDir = new File("/data/data/" + Utils.get_package_name()
                + "/shared_prefs", "payparams_" + token);
        if (dataDir.exists()) {
            dataDir.delete();
        }
    }

    /**
     * Queries the owned purchases from Huawei IAP and consumes them,
     * delivering the matching items.
     *
     * <p>For each purchase found without saved params, attempts to match it to a known
     * {@link FeeInfo.FeeItem} from the fee info configuration.  If no match is
     * found, creates a fallback {@link PayParams} with a failure result.
     *
     * @param activity the current Activity for the IAP client
     */
    private void queryOwnedPurchases(final Activity activity) {
        LogUtil.i(TAG, "getPurchases start");
        OwnedPurchasesReq req = new OwnedPurchasesReq();
        // Same price type as createPurchaseIntent sets, so purchases made there are listed here.
        req.setPriceType(0);
        Task<OwnedPurchasesResult> task = Iap.getIapClient(activity).obtainOwnedPurchases(req);
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                if (result != null && result.getInAppPurchaseDataList() != null) {
                    for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
                        String inAppPurchaseDataStr = result.getInAppPurchaseDataList().get(i);
                        String inAppSignature = result.getInAppSignature().get(i);
                        try {
                            InAppPurchaseData purchaseData = new InAppPurchaseData(inAppPurchaseDataStr);
                            int purchaseState = purchaseData.getPurchaseState();
                        } catch (JSONException e) {
                        }
                    }
                }

                if (result != null) {
                    LogUtil.i(TAG, "getPurchases getItemList:" + result.getItemList().toString());
                    if (result.getInAppPurchaseDataList() != null) {
                        LogUtil.i(TAG, "getPurchases getInAppPurchaseDataList:" + result.getInAppPurchaseDataList().toString());
                        for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
                            String inAppPurchaseDataStr = result.getInAppPurchaseDataList().get(i);
                            LogUtil.i(TAG, "getPurchases dataJson:" + inAppPurchaseDataStr);
                            try {
                                InAppPurchaseData inAppPurchaseData = new InAppPurchaseData(inAppPurchaseDataStr);
                                String orderId = inAppPurchaseData.getDeveloperPayload();
                                String purchaseToken = inAppPurchaseData.getPurchaseToken();
                                // The developer payload is the purchaseId from
                                // createPurchaseIntent. Saved params mean the order began on this
                                // install but was not consumed.
                                PayParams savedParams = loadPayParams(orderId);
                                if (savedParams == null) {
                                    PayParams matchedParams = null;

                                    // Without saved params, the product id is matched to a fee
                                    // code, and the first match wins.
                                    for (FeeInfo.FeeItem feeItem : mFeeInfo.getFeeItemList()) {
                                        String feeCode = feeItem.getCode();
                                        String productId = inAppPurchaseData.getProductId();
                                        if (TextUtils.equals(productId, feeCode)) {
                                            matchedParams = new PayParams();
                                            matchedParams.setPayId(feeItem.getID());
                                            matchedParams.setPayCode(feeCode);
                                            matchedParams.setPayPrice(feeItem.getPrice());
                                            matchedParams.setPayDesc(feeItem.getDesc());
                                            // Reported as success. The reason code is the return
                                            // code of the owned-purchases query, not of the
                                            // purchase.
                                            matchedParams.setPayResult(0);
                                            matchedParams.setReasonCode(result.getReturnCode() + "");
                                            break;
                                        }
                                    }

                                    // An unknown product is still passed to consumePurchase, but
                                    // the inventory callback gets result 1.
                                    if (matchedParams == null) {
                                        matchedParams = new PayParams();
                                        matchedParams.setPayCode(inAppPurchaseData.getProductId());
                                        matchedParams.setPayResult(1);
                                        matchedParams.setReason("支付失败");
                                        matchedParams.setReasonCode(result.getReturnCode() + "");
                                    }

                                    consumePurchase(purchaseToken, orderId, activity, matchedParams, false);
                                } else {
                                    LogUtil.i(TAG, "发放对应商品");
                                    // Saved params keep the original pay id, price and
                                    // description.
                                    savedParams.setPayResult(0);
                                    savedParams.setReasonCode(result.getReturnCode() + "");
                                    consumePurchase(purchaseToken, orderId, activity, savedParams, false);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception exception) {
            }
        });
    }

    /**
     * Checks whether the force-login feature is enabled for the current channel.
     *
     * @return {@code true} if the channel forces the user to log into Huawei
     */
    final boolean isForceLoginOpen() {
        String forceLogin = MmChnlManager.nativeGetValue("more");
        LogUtil.i(TAG, "forceLoginOpen = " + forceLogin);
        // A missing value means force-login is on. Any other value, including empty, is on only
        // when it is exactly "1".
        if (forceLogin == null) {
            return true;
        } else {
            return TextUtils.equals(forceLogin, "1");
        }
    }

    /**
     * Starts the game login with a silent Huawei account sign-in.
     *
     * @param activity the Activity used for the sign-in
     */
    private void beginGameLogin(final Activity activity) {
        LogUtil.i(TAG, "game login: begin");
        // Skips JOS init. The login-fail dialog also calls this directly.
        silentSignIn(activity);
    }

    /**
     * Loads previously saved payment parameters from SharedPreferences.
     *
     * @param purchaseId the developer payload
     * @return the restored {@link PayParams}, or {@code null} if no cached params exist
     */
    private PayParams loadPayParams(String purchaseId) {
        Context context = CoreManager.getInstance().getContext();
        SharedPreferences sp = context.getSharedPreferences("payparams_" + purchaseId, Context.MODE_PRIVATE);
        // Raw types are used because getAll returns Map<String, ?> while the PayParams constructor
        // takes a HashMap.
        Map map = sp.getAll();
        HashMap hashMap = new HashMap(map);
        // A missing or cleared file gives null, which queryOwnedPurchases treats as "match by
        // product id".
        if (hashMap.size() > 0) {
            return new PayParams(hashMap);
        }
        return null;
    }

    /**
     * Checks for app updates using the Huawei JOS Updates SDK.
     *
     * <p>If update info is received, shows the update dialog to the user.
     * Other callbacks only log the result.
     *
     * @param activity the Activity on which to show the update dialog
     */
    private void checkAppUpdate(final Activity activity) {
        LogUtil.i(TAG, "检查游戏更新 | checkUpdate");
        JosApps.getAppUpdateClient(activity).checkAppUpdate(activity, new CheckUpdateCallBack() {
            @Override
            public void onUpdateInfo(Intent intent) {
                if (intent != null) {
                    // Both extras default to -1 when absent. They are only logged.
                    int status = intent.getIntExtra("status", -1);
                    int rtnCode = intent.getIntExtra("failcause", -1);
                    String rtnMessage = intent.getStringExtra("failreason");
                    Serializable serializable = intent.getSerializableExtra("updatesdk_update_info");
                    // The update dialog is shown only when the extra holds an ApkUpgradeInfo.
                    if (serializable instanceof ApkUpgradeInfo) {
                        ApkUpgradeInfo upgradeInfo = (ApkUpgradeInfo) serializable;
                        LogUtil.i(TAG, "checkupdate success");
                        showUpdateDialog(upgradeInfo, activity, false);
                    }
                    LogUtil.i(TAG, "onUpdateInfo status: " + status + ", rtnCode: " + rtnCode + ", rtnMessage: " + rtnMessage);
                }
            }

            @Override
            public void onMarketInstallInfo(Intent intent) {
                LogUtil.i(TAG, "AppGallery is not installed");
            }

            @Override
            public void onMarketStoreError(int status) {
                LogUtil.i(TAG, "checkupdate failed, onMarketStoreError, status: " + status);
            }

            @Override
            public void onUpdateStoreError(int status) {
                LogUtil.i(TAG, "checkupdate failed, onUpdateStoreError, status: " + status);
            }
        });
    }

    /**
     * Handles the result of the Huawei account sign-in activity.
     *
     * <p>When sign-in succeeds, proceeds with purchase query and player info
     * retrieval.  When sign-in fails, the behaviour depends on the force-login
     * configuration:
     * <ul>
     *   <li>If force-login is enabled, a real-name, indulgence or login-failure
     *       dialog is shown, or the login is restarted.</li>
     *   <li>If force-login is disabled, the pending payment is resolved with a
     *       failure callback.</li>
     * </ul>
     * Afterwards the player certification is queried.
     *
     * @param activity    the current Activity
     * @param authIntent  the intent carrying the sign-in result
     */
    private void handleSignInResult(Activity activity, Intent authIntent) {
        LogUtil.e(TAG, "handleSignInResult");
        // A null intent returns before queryPlayerCertification, so certification is not queried
        // on this path.
        if (authIntent == null) {
            LogUtil.e(TAG, "signIn inetnt is null");
            return;
        }

        try {
            Task<AuthAccount> authTask = AccountAuthManager.parseAuthResultFromIntent(authIntent);
            if (authTask.isSuccessful()) {
                AuthAccount account = authTask.getResult();
                LogUtil.i(TAG, "idToken:" + (TextUtils.isEmpty(account.getIdToken()) ? "empty" : "***"));
                LogUtil.e(TAG, "signIn success.");
                LogUtil.e(TAG, "signIn result received");
                // Silent sign-in success also sets this flag, so app_login_succ is not sent twice.
                if (!this.loginTracked) {
                    this.loginTracked = true;
                    LogUtil.e(TAG, "-track app_login_succ");
                    TJManager.getInstance().event(CoreManager.getInstance().getContext(), "app_login_succ");
                }
                // Owned purchases are queried before the social notify and the player fetch.
                queryOwnedPurchases(activity);
                notifySocialLoginSuccess();
                fetchGamePlayer(activity, account);
            } else {
                Exception err = authTask.getException();
                // If the exception is not an ApiException, the cast throws. The outer catch then
                // treats it as an account-info failure.
                int statusCode = ((ApiException) err).getStatusCode();
                LogUtil.e(TAG, "sign in failed : " + statusCode);
                if (isForceLoginOpen()) {
                    // Cleared so the next payment goes through login again.
                    playerVerified = false;
                    if (statusCode == 7021 && isAuthEnabled()) {
                        dismissNetworkDialog();
                        showRealNameDialog("根据国家规定，进入游戏需实名认证。请退出游戏，前往实名认证后再进入游戏");
                    } else if (statusCode == 7400) {
                        startGameLogin(CoreManager.getInstance().getActivity());
                    } else if (statusCode == 7401) {
                        dismissNetworkDialog();
                        showIndulgeDialog(CoreManager.getInstance().getActivity());
                    } else {
                        dismissNetworkDialog();
                        showLoginFailDialog(activity, "登录失败，请重新登录");
                    }
                } else {
                    // With force-login off, a failed sign-in is still reported to the social side
                    // as success so the game can go on.
                    notifySocialLoginSuccess();
                    // A payment is failed only if one is waiting for login.
                    if (pendingAction != null && pendingPayParams != null) {
                        pendingPayParams.setPayResult(1);
                        pendingPayParams.setReason("支付失败");
                        pendingPayParams.setReasonCode(statusCode + "");
                        onPayFinish(pendingPayParams);
                        pendingPayParams = null;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "Failed to convert json from signInResult.");
            // Failures of any kind fall through here: with force-login on they get the login-fail
            // dialog, with it off they fail any waiting payment.
            if (isForceLoginOpen()) {
                playerVerified = false;
                dismissNetworkDialog();
                showLoginFailDialog(activity, "获取华为用户账号信息失败，请重新登录");
            } else {
                notifySocialLoginSuccess();
                if (pendingAction != null && pendingPayParams != null) {
                    pendingPayParams.setPayResult(1);
                    pendingPayParams.setReason("支付失败");
                    pendingPayParams.setReasonCode("");
                    onPayFinish(pendingPayParams);
                    pendingPayParams = null;
                }
            }
        }

        // Runs after both success and failure, but not after a null intent.
        queryPlayerCertification();
    }

    /**
     * Reads the current channel's indulgence (anti-addiction) setting.
     *
     * @return the parsed setting, or {@code -1} if it is unset or invalid
     */
    private int getIndulgeStatus() {
        String indulge = MmChnlManager.getValueForKey("indulge");
        // -1 is returned for a missing, empty or non-numeric value. The catch covers the parse
        // error.
        int code = -1;
        try {
            if (!TextUtils.isEmpty(indulge)) {
                code = Integer.parseInt(indulge);
            }
        } catch (Exception e) {
        }
        LogUtil.i(TAG, "indulgeOpen = " + code);
        return code;
    }

    /**
     * Retrieves the game player from the Huawei Games SDK after a
     * successful sign-in.
     *
     * <p>On success the player signature is verified by the server.  On failure
     * a dialog is shown when force-login is enabled, otherwise the pending
     * payment fails.
     *
     * @param activity  the current Activity
     * @param account   the signed-in account info (currently unused directly)
     */
    private void fetchGamePlayer(final Activity activity, final AuthAccount account) {
        final Task<Player> task = Games.getPlayersClient(activity).getGamePlayer(true);
        task.addOnSuccessListener(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(final Player player) {
                LogUtil.i(TAG, "getPlayerInfo Success, player info: " + player.toString());
                // verifyPlayerSign decides playerVerified from the server reply.
                verifyPlayerSign(player, activity);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Non-ApiException failures do nothing: no dialog and no pay result.
                if (e instanceof ApiException) {
                    ApiException ex = (ApiException) e;
                    int rtnCode = ex.getStatusCode();
                    LogUtil.e(TAG, "getPlayerInfo failed, status: " + rtnCode);
                    if (isForceLoginOpen()) {
                        playerVerified = false;
                        if (rtnCode == 7021 && isAuthEnabled()) {
                            dismissNetworkDialog();
                            showRealNameDialog("根据国家规定，进入游戏需实名认证。请退出游戏，前往实名认证后再进入游戏");
                        } else if (rtnCode == 7025) {
                            dismissNetworkDialog();
                            showIndulgeDialog(CoreManager.getInstance().getActivity());
                        } else {
                            dismissNetworkDialog();
                            showLoginFailDialog(activity, "登录失败，请重新登录");
                        }
                    } else {
                        notifySocialLoginSuccess();
                        if (pendingAction == null) {
                            return;
                        }
                        if (pendingPayParams == null) {
                            return;
                        }

                        pendingPayParams.setPayResult(1);
                        pendingPayParams.setReason("支付失败");
                        pendingPayParams.setReasonCode(rtnCode + "");
                        onPayFinish(pendingPayParams);
                        pendingPayParams = null;
                    }
                }
            }
        });
    }

    /**
     * Shows the indulgence dialog that notifies the player that game
     * time limits apply (for minors).
     *
     * <p>Presents a title, description, and an "退出" (exit) button that
     * kills the process.
     *
     * @param activity the current Activity on which to show the dialog
     */
    final void showIndulgeDialog(final Activity activity) {
        // The flag is reset only in the exit button, just before the process is killed. Once
        // shown, the dialog is never built again in this process.
        if (indulgeDialogShowing) {
            return;
        }
        indulgeDialogShowing = true;

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle(com.libPay.Huawei.R.string.indulge_title);
        builder.setMessage(com.libPay.Huawei.R.string.indulge_tips);
        builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                indulgeDialogShowing = false;
                dialog.dismiss();
                Process.killProcess(Process.myPid());
                System.exit(0);
            }
        });

        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Creates a purchase intent by launching the Huawei IAP payment UI.
     *
     * <p>Generates an order ID as developer payload, creates the purchase intent
     * via {@link PurchaseIntentReq}, then saves the payment parameters to
     * SharedPreferences and launches the purchase UI.  Handles special status codes:
     * <ul>
     *   <li>{@code 60050} – Not logged in; starts the sign-in resolution</li>
     *   <li>{@code 60051} – Already purchased</li>
     *   <li>{@code 60055} – Starts the Huawei payment protocol page</li>
     * </ul>
     *
     * @param activity  the current Activity to use for launching the purchase UI
     * @param payParams the payment parameters for the transaction
     */
    private void createPurchaseIntent(final Activity activity, final PayParams payParams) {
        // 生成订单号
        final String purchaseId = String.valueOf(System.currentTimeMillis()) + Math.random() * 1000.0;
        // purchaseId is the time in ms followed by a random double below 1000 as text. For
        // example, 1234567890123 and 523.417 give "1234567890123523.417". It is both the developer
        // payload and the prefs file suffix.
        PurchaseIntentReq req = new PurchaseIntentReq();
        req.setProductId(payParams.getPayCode());
        // Must match the price type in queryOwnedPurchases so the order can be found again.
        req.setPriceType(0);
        req.setDeveloperPayload(purchaseId);
        Task<PurchaseIntentResult> task = Iap.getIapClient(activity).createPurchaseIntent(req);
        task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
            @Override
            public void onSuccess(PurchaseIntentResult result) {
                // A null result reports nothing, and pendingPayParams stays unchanged.
                if (result != null) {
                    Status status = result.getStatus();
                    LogUtil.i(TAG, "getBuyIntent" + status.getStatusCode() + " " + status.getStatusMessage());
                    try {
                        // Params are saved before the UI launches, so an order whose process dies
                        // in the purchase UI can still be found by payload.
                        pendingPayParams = payParams;
                        savePayParams(purchaseId, pendingPayParams);

                        // onActivityResult handles the result under 4002.
                        status.startResolutionForResult(activity, 4002);
                    } catch (IntentSender.SendIntentException exp) {
                        // 清除本地缓存的参数
                        clearSavedParams(purchaseId);
                        exp.printStackTrace();
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception exception) {
                // None of these branches calls onPayFinish, so a failed purchase intent reports no
                // result to the caller.
                if (exception instanceof IapApiException) {
                    IapApiException iapApiException = (IapApiException) exception;
                    Status status = iapApiException.getStatus();
                    if (status.getStatusCode() == 60050) {
                        LogUtil.i(TAG, "未登录");
                        if (status.hasResolution()) {
                            try {
                                // onActivityResult does not act on request code 4001.
                                status.startResolutionForResult(activity, 4001);
                            } catch (IntentSender.SendIntentException exp) {
                            }
                        }
                    } else if (status.getStatusCode() == 60051) {
                        LogUtil.i(TAG, "已拥有该商品");
                    } else if (status.getStatusCode() == 60055) {
                        LogUtil.i(TAG, "拉起华为支付协议页面");
                        if (status.hasResolution()) {
                            try {
                                // onActivityResult has no branch for request code 60055.
                                status.startResolutionForResult(activity, 60055);
                            } catch (IntentSender.SendIntentException exp) {
                            }
                        }
                    } else {
                        LogUtil.i(TAG, "getBuyIntent错误码：" + status.getStatusCode());
                    }
                }
            }
        });
    }

    /**
     * Shows a login-failure dialog prompting the user to re-log.
     *
     * <p>Presents a title, description, and a "登录" (login) button that
     * restarts the game login flow.
     *
     * @param activity the current Activity on which to show the dialog
     * @param message  the message to display inside the dialog
     */
    private void showLoginFailDialog(final Activity activity, String message) {
        // Keeps a single login-fail dialog. While it shows, the network dialog is also suppressed.
        if (loginFailDialogShowing) {
            return;
        }
        loginFailDialogShowing = true;

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle("提示");
        builder.setMessage(message);
        builder.setNegativeButton("登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Reset before login restarts, so a new failure can show the dialog again.
                loginFailDialogShowing = false;
                // Restarts from silent sign-in without redoing JOS init.
                beginGameLogin(activity);
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Enables HiAnalytics logging and checks for app updates.
     *
     * @param context the application context
     */
    private void initSdk(Context context) {
        LogUtil.i(TAG, "initSDK  ");
        HiAnalyticsUtils.getInstance().enableLog();
        // Runs against the CoreManager activity.
        checkAppUpdate(CoreManager.getInstance().getActivity());
    }

    /**
     * Posts the purchase result to the payment callback server.
     *
     * <p>Builds a JSON payload containing:
     * <ul>
     *   <li>pid, appid, imei, package</li>
     *   <li>inAppPurchaseData and inAppDataSignature from the purchase result</li>
     *   <li>orderid from the pending payment parameters</li>
     * </ul>
     *
     * <p>Base64-encodes the payload and sends it as a form POST to the
     * server callback endpoint.
     */
    private void postOrderToServer(PurchaseResultInfo result, String inAppSignature) {
        JSONObject inAppPurchaseDataJson = new JSONObject();
        try {
            inAppPurchaseDataJson.put("pid", Utils.get_prjid());
            inAppPurchaseDataJson.put("appid", Utils.get_appid());
            inAppPurchaseDataJson.put("imei", Utils.get_imei());
            inAppPurchaseDataJson.put("package", Utils.get_package_name());
            inAppPurchaseDataJson.put("inAppPurchaseData", result.getInAppPurchaseData());
            inAppPurchaseDataJson.put("inAppDataSignature", inAppSignature);
            // Needs pendingPayParams to be non-null. onActivityResult checks it before calling.
            inAppPurchaseDataJson.put("orderid", pendingPayParams.getTradeId());
        } catch (JSONException e) {
            // On a JSONException, the fields put so far are still sent.
            e.printStackTrace();
        }

        // The whole JSON is Base64-encoded and sent as one "content" form field.
        String content = Base64Util.encode(inAppPurchaseDataJson.toString());
        final Map<String, String> params = new HashMap<String, String>();
        params.put("content", content);

        // Fire-and-forget: the response is only logged, and consumption goes ahead whatever the
        // server says.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                HttpClient httpClient = new HttpClient();
                String url = "https://pay.vendor.example/huawei/pay/v2/callback";
                httpClient.postFormAsync(url, params, new HttpClient.HttpCallback() {
                    @Override
                    public void onRequestFinish(HttpResponse response) {
                        LogUtil.d(TAG, "postOrderInfo2Server onRequestFinish");
                        if (response != null) {
                            LogUtil.d(TAG, "response =" + response.getBody().toString());
                        }
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * Schedules the login check task every second.
     *
     * <p>Started when the silent sign-in fails with error code 2002.
     */
    final void startLoginPolling() {
        // The task and scheduler are created once and reused by later calls.
        if (loginCheckTask == null) {
            loginCheckTask = new RealNameTrackRunnable();
        }
        if (loginScheduler == null) {
            loginScheduler = Executors.newScheduledThreadPool(1);
        }
        // Starts at once and runs every second. Each call schedules another run of the same task,
        // and setFuture keeps only the latest future.
        ScheduledFuture<?> future = loginScheduler.scheduleWithFixedDelay(loginCheckTask, 0, 1, TimeUnit.SECONDS);
        loginCheckTask.setFuture(future);
    }

    /**
     * Verifies the player's signature data with the login auth server.
     *
     * <p>Makes an HTTP GET request with the player's signature, sign timestamp,
     * player level, app ID, and package name.  Processes the server's
     * {@code rtnCode} response:
     * <ul>
     *   <li>{@code rtnCode == 0} – verification succeeded, fetches player extra info</li>
     *   <li>{@code rtnCode != 0} – verification failed; if force-login is on,
     *       shows a login-failure dialog</li>
     * </ul>
     *
     * <p>The request runs on the {@link AsyncTask} thread pool.
     */
    private void verifyPlayerSign(final Player player, final Activity activity) {
        AsyncTask<Void, Void, String> asyncTask = new AsyncTask<Void, Void, String>() {
            @Override
            @SuppressLint("StaticFieldLeak")
            protected String doInBackground(Void... voids) {
                // Runs on a pool thread, so the blocking get is allowed here.
                String playerId = player.getPlayerId();
                String url = "https://cfg.vendor.example/hwLoginAuth/v3?ts=" + player.getSignTs() +
                        "&playerId=" + playerId +
                        "&playerSSign=" + Base64Util.encode(player.getPlayerSign()) +
                        "&playerLevel=" + player.getLevel() +
                        "&appid=" + Utils.get_appid() +
                        "&package=" + Utils.get_package_name();

                HttpClient httpClient = new HttpClient();
                String loginResult = httpClient.get(url).getBody();

                LogUtil.d(TAG, "url------" + url);
                LogUtil.d(TAG, "loginResult------" + loginResult);
                return loginResult;
            }

            @Override
            protected void onPostExecute(String loginResult) {
                super.onPostExecute(loginResult);
                try {
                    JSONObject resultJson = new JSONObject(loginResult);
                    boolean forceLoginOpen = isForceLoginOpen();
                    // optInt gives 0 when rtnCode is missing or not numeric, which counts as
                    // success below.
                    int rtnCode = resultJson.optInt("rtnCode");
                    String enableText = forceLoginOpen ? "强制登录开启" : "强制登录未开启";
                    if (rtnCode == 0) {
                        LogUtil.e(TAG, "签名校验成功" + enableText);
                    } else {
                        LogUtil.e(TAG, "签名校验失败" + enableText);
                    }

                    // When verification fails with force-login off, nothing happens here:
                    // playerVerified keeps its value and a waiting payment is not finished.
                    if (rtnCode == 0) {
                        // Set before checkPlayerExtraInfo, so the replayed payment passes the
                        // playerVerified check and goes straight to startPay.
                        playerVerified = true;
                        LogUtil.e(TAG, "onPostExecute onSuccess" + playerVerified);
                        checkPlayerExtraInfo(activity);
                    } else if (forceLoginOpen) {
                        LogUtil.e(TAG, "sign in failed");
                        playerVerified = false;
                        dismissNetworkDialog();
                        showLoginFailDialog(activity, "登录校验失败，请重新登录");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // Uses the parallel pool rather than the default serial executor, so other AsyncTasks do
        // not hold this request up.
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Shows a dialog prompting the user to enable network connectivity.
     *
     * <p>Only shown if no other overlay dialog is currently active.  The button
     * opens the system settings.
     *
     * @param activity the current Activity on which to show the dialog
     */
    private void showNetworkDialog(final Activity activity) {
        LogUtil.d(TAG, "indulgeDialogShowing = " + indulgeDialogShowing
                + " inLoginFailDialogShowing = " + loginFailDialogShowing);
        // Skipped while this, the indulge or the login-fail dialog is up, so only one blocking
        // dialog shows at a time.
        if ((networkDialog != null && networkDialog.isShowing())
                || indulgeDialogShowing || loginFailDialogShowing) {
            LogUtil.d(TAG, "mNetworkDialog showing");
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle(com.libPay.Huawei.R.string.network_title);
        builder.setMessage(com.libPay.Huawei.R.string.network_tips);
        builder.setNegativeButton(com.libPay.Huawei.R.string.network_open, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                activity.startActivity(intent);
            }
        });

        networkDialog = builder.create();
        if (networkDialog == null) {
            return;
        }
        // Not cancelable. It goes away when network polling sees recovery after login, or through
        // dismissNetworkDialog.
        networkDialog.setCancelable(false);
        networkDialog.show();
    }

    /**
     * Processes player certification (real-name / anti-addiction) results from
     * the Huawei Games SDK.
     *
     * <p>Stores the player's adult status and real-name status in MMKV
     * and updates analytics accordingly:
     * <ul>
     *   <li>If {@code hasAdault == -1}, sets adult status to "-1" and real-name to "0"</li>
     *   <li>If the player is a minor, sets adult to "0" and real-name to "1"
     *       and sends the anti-addiction event</li>
     *   <li>If the player is an adult, sets both to "1"</li>
     *   <li>If the status code is 7001, stores "-1" for both and skips tracking</li>
     * </ul>
     *
     * @param certInfo the player certification info from the Huawei SDK
     */
    private void processCertification(PlayerCertificationInfo certInfo) {
        int hasAdult = certInfo.hasAdault();
        int statusCode = certInfo.getStatus().getStatusCode();
        LogUtil.d(TAG, "processAdult account hasAdult = " + hasAdult);
        LogUtil.d(TAG, "processAdult account statusCode = " + statusCode);
        switch (hasAdult) {
            case 0:
                // With status 7001 the minor branch writes nothing and sends no event. The block
                // below then stores "-1" for both.
                if (statusCode != 7001) {
                    MMKVUtils.putString("huawei_account_adult_status", "0");
                    MMKVUtils.putString("huawei_account_realname_status", "1");
                    int loginStatus = getCLoginStatus();
                    // playable is 1 only when the cLogin status is exactly 0. For example, -1
                    // (unset) gives playable 0.
                    int playable = loginStatus != 0 ? 0 : 1;
                    HashMap<String, String> props = new HashMap<String, String>();
                    props.put("playable", String.valueOf(playable));
                    LogUtil.d(TAG, "-track app_antiaddiction_pop");
                    TJManager.getInstance().event(CoreManager.getInstance().getContext(), "app_antiaddiction_pop", props);
                }
                break;
            case 1:
                MMKVUtils.putString("huawei_account_adult_status", "1");
                MMKVUtils.putString("huawei_account_realname_status", "1");
                break;
            case -1:
                MMKVUtils.putString("huawei_account_adult_status", "-1");
                MMKVUtils.putString("huawei_account_realname_status", "0");
                break;
            default:
                MMKVUtils.putString("huawei_account_adult_status", "-1");
                MMKVUtils.putString("huawei_account_realname_status", "-1");
                break;
        }

        // This runs after the switch so 7001 overrides whatever it wrote. Tracking is then
        // skipped.
        if (statusCode == 7001) {
            MMKVUtils.putString("huawei_account_adult_status", "-1");
            MMKVUtils.putString("huawei_account_realname_status", "-1");
        } else {
            trackAccountUserInfo();
        }
    }

    /**
     * Shows the Huawei app-update dialog using the JOS SDK.
     *
     * @param appUpdateInfo the update information from the check
     * @param activity      the current Activity
     * @param forceShow     flag passed through to the update dialog
     */
    private void showUpdateDialog(ApkUpgradeInfo appUpdateInfo, Activity activity, boolean forceShow) {
        JosApps.getAppUpdateClient(activity).showUpdateDialog(activity, appUpdateInfo, forceShow);
        LogUtil.i(TAG, "checkUpdatePop success");
    }

    /**
     * Sets the pending action callback (e.g. a pending payment) that should be
     * executed after a login flow completes.
     *
     * @param action the action to execute once login is complete
     */
    final void setLoginCallback(PendingAction action) {
        // Replaces any earlier action, so only one payment can wait on login.
        pendingAction = action;
    }

    /**
     * Reads the current channel's login-open (cLogin) status.
     *
     * @return the parsed status, or {@code -1} if it is unset or invalid
     */
    private int getCLoginStatus() {
        String loginOpen = MmChnlManager.getCLogin();
        // -1 is returned for a missing, empty or non-numeric value.
        int code = -1;
        try {
            if (!TextUtils.isEmpty(loginOpen)) {
                code = Integer.parseInt(loginOpen);
            }
        } catch (Exception e) {
        }
        LogUtil.i(TAG, "loginOpen = " + code);
        return code;
    }

    /**
     * Launches the Huawei sign-in intent via {@link AccountAuthService}.
     *
     * <p>Requests profile and access token in the sign-in intent,
     * then launches the Huawei sign-in Activity for result.
     *
     * @param activity the Activity from which to launch the sign-in intent
     */
    final void startSignInIntent(Activity activity) {
        try {
            AccountAuthParamsHelper paramsHelper = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME);
            paramsHelper.setProfile();
            // Asks for an access token, while silentSignIn asks for an authorization code.
            paramsHelper.setAccessToken();
            AccountAuthParams authParams = paramsHelper.createParams();
            signInService = AccountAuthManager.getService(activity, authParams);
            Intent intent = signInService.getSignInIntent();
            // onActivityResult hands request code 8888 to handleSignInResult.
            activity.startActivityForResult(intent, 8888);
            LogUtil.e(TAG, "signInNewWay startActivityForResult");
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Initialises the account-check background task.
     *
     * <p>Connects the Huawei client, registers an MMC listener that marks the
     * channel result as received, sets up the direct-login callback on
     * {@link AccountCheckRunnable}, and schedules the task every 200 ms.
     */
    private void setupAccountTasks() {
        final Activity activity = CoreManager.getInstance().getActivity();

        // Connecting first lets queryPlayerCertification find a connected client later.
        HuaweiClient.getInstance().connect(activity);
        CoreManager.getInstance().addMMCListener(new CoreManager.MMCListener() {
            @Override
            public void onResult(int value) {
                LogUtil.d(TAG, "addMMCListener  = " + value);
                // The value passed in is ignored. Any result marks the channel as received.
                accountTask.setChannelReceived(true);
            }
        });

        accountTask.setCallback(new AccountCheckRunnable.AccountCallback() {
            @Override
            public void onResult(boolean directLogin) {
                LogUtil.d(TAG, "mAccountRunnable direct login = " + directLogin);
                handleDirectLogin(directLogin, activity);
            }
        });

        // Starts at once and runs every 200 ms. The future is given to the task.
        ScheduledFuture<?> future = accountScheduler.scheduleWithFixedDelay(accountTask, 0, 200, TimeUnit.MILLISECONDS);
        accountTask.setFuture(future);
    }

    /**
     * Initiates a silent Huawei account sign-in without showing UI.
     *
     * <p>Sets up {@link AccountAuthService} with profile and authorization code
     * parameters, sends a tracking event, then calls
     * {@link AccountAuthService#silentSignIn()}.  On success:
     * <ul>
     *   <li>Notifies social login success</li>
     *   <li>Dismisses any showing network dialog</li>
     *   <li>Queries purchases and retrieves the game player</li>
     *   <li>Tracks user info (realname / age)</li>
     * </ul>
     *
     * @param activity the Activity used for the sign-in service
     */
    private void silentSignIn(final Activity activity) {
        AccountAuthParamsHelper paramsHelper = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME);
        paramsHelper.setProfile();
        paramsHelper.setAuthorizationCode();
        AccountAuthParams authParams = paramsHelper.createParams();
        signInService = AccountAuthManager.getService(activity, authParams);
        LogUtil.d(TAG, "-track app_login_ui_pop");
        // Sent on every silent attempt, including restarts from the dialogs and from polling.
        TJManager.getInstance().event(CoreManager.getInstance().getContext(), "app_login_ui_pop");

        Task<AuthAccount> silentSignInTask = signInService.silentSignIn();
        silentSignInTask.addOnSuccessListener(new OnSuccessListener<AuthAccount>() {
            @Override
            public void onSuccess(AuthAccount account) {
                LogUtil.i(TAG, "silentSignIn success");
                // Set so the interactive path does not send app_login_succ again. This path always
                // sends it.
                loginTracked = true;
                LogUtil.d(TAG, "-track app_login_succ");
                TJManager.getInstance().event(CoreManager.getInstance().getContext(), "app_login_succ");

                notifySocialLoginSuccess();
                // Read by network polling to decide whether to dismiss the network dialog.
                loginSucceeded = true;
                dismissNetworkDialog();
                queryOwnedPurchases(activity);
                fetchGamePlayer(activity, account);
                // Sends the values already stored in MMKV. Certification is not queried on this
                // path, so they come from an earlier query or are "-1".
                trackAccountUserInfo();
            }
        });

        silentSignInTask.addOnFailureListener(new SilentSignInFailListener(this, activity));
    }

    /**
     * Starts the network-dialog polling task.
     *
     * <p>Sets up a callback on {@link NetworkDialogRunnable} that:
     * <ul>
     *   <li>Re-applies full screen and dismisses the network dialog if login succeeded</li>
     *   <li>Restarts the game login flow when force-login is enabled</li>
     * </ul>
     *
     * <p>The task is scheduled on {@code networkScheduler} every second and also
     * receives the current {@link #networkDialog}.
     */
    private void startNetworkPolling() {
        networkTask.setCallback(new NetworkDialogRunnable.DialogCallback() {
            @Override
            public void onRecovered() {
                if (networkDialog != null) {
                    LogUtil.d(TAG, "isLoginSuccess = " + loginSucceeded);
                    // applyFullScreen changes the activity window, so it is posted to
                    // GlobalHandler rather than run in this callback.
                    GlobalHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            applyFullScreen();
                        }
                    });
                    // The dialog is dismissed only after a silent sign-in succeeded.
                    if (loginSucceeded) {
                        networkDialog.dismiss();
                    }
                }

                boolean forceLoginOpen = isForceLoginOpen();
                LogUtil.d(TAG, "onResult forceLoginOpen = " + forceLoginOpen);
                // With force-login on, each recovery re-runs the full JOS init.
                if (forceLoginOpen) {
                    Activity activity = CoreManager.getInstance().getActivity();
                    startGameLogin(activity);
                }
            }
        });

        // Every 7002 init failure with force-login on calls this, and each call schedules another
        // periodic run of the same task.
        ScheduledFuture<?> future = networkScheduler.scheduleWithFixedDelay(networkTask, 0, 1000, TimeUnit.MILLISECONDS);
        networkTask.setFuture(future);
        networkTask.setDialog(networkDialog);
    }

    /**
     * Queries the player's real-name certification status from the Huawei Games SDK.
     *
     * <p>Uses {@link HuaweiGame.HuaweiGameApi#getPlayerCertificationInfo} with a
     * result callback to process the certification data.  If the Huawei client is
     * not connected, the call is skipped.
     */
    private void queryPlayerCertification() {
        boolean connected = HuaweiClient.getInstance().isConnected();
        LogUtil.d(TAG, "queryAccount connected = " + connected);
        // When the client is not connected the query is skipped and not retried.
        if (!connected) {
            return;
        }

        HuaweiGame.HuaweiGameApi.getPlayerCertificationInfo(HuaweiClient.getInstance().getClient())
                .setResultCallback(new ResultCallback<PlayerCertificationInfo>() {
            @Override
            public void onResult(PlayerCertificationInfo certInfo) {
                if (certInfo == null) {
                    return;
                }
                Status status = certInfo.getStatus();
                if (status == null) {
                    return;
                }
                processCertification(certInfo);
            }
        });
    }

    /**
     * {@inheritDoc}
     *
     * <p>Initialises the Huawei pay agent:
     * <ol>
     *   <li>Enables analytics logging and checks for updates</li>
     *   <li>Obtains the buoy client</li>
     *   <li>Applies full-screen / notch support</li>
     *   <li>Sets up the account-check task</li>
     *   <li>Initialises fee info configuration</li>
     * </ol>
     */
    @Override
    public boolean init(Context context) {
        // Order: update check, buoy client, full screen, account polling, then fee info. Polling
        // is already running even when this returns false.
        initSdk(context);
        buoyClient = Games.getBuoyClient(CoreManager.getInstance().getActivity());
        applyFullScreen();
        setupAccountTasks();

        // onInitFinish fires only when the fee file loads.
        if (initFeeInfo(context)) {
            onInitFinish();
            return true;
        }
        return false;
    }

    /**
     * Handles callbacks from the Huawei SDK Activity results:
     * <ul>
     *   <li>{@code 8888} – sign-in result → handled by {@link #handleSignInResult}</li>
     *   <li>{@code 4002} – payment result → parses the purchase result,
     *       posts to server, and consumes the purchase on success</li>
     * </ul>
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        LogUtil.d(TAG, "onActivityResult = " + requestCode);
        // 8888 comes from startSignInIntent. Request code 4001 gets no action.
        if (requestCode == 8888) {
            handleSignInResult(activity, data);
        } else if (requestCode == 4001) {
            // 未登录
        } else if (requestCode == 4002) {
            // Request code 4002 is the purchase UI started by createPurchaseIntent.
            if (data == null) {
                LogUtil.i(TAG, "data is null");
                return;
            }
            // After a process restart this is null. The purchase is then left for
            // queryOwnedPurchases to deliver on the next login.
            if (pendingPayParams == null) {
                LogUtil.i(TAG, "mPayParams is null");
                return;
            }

            PurchaseResultInfo purchaseResult = Iap.getIapClient(activity)
                    .parsePurchaseResultInfoFromIntent(data);
            LogUtil.i(TAG, "支付结果: " + purchaseResult.getReturnCode());
            int returnCode = purchaseResult.getReturnCode();
            String developerPayload = null;
            // Only return code 0 is treated as a completed purchase.
            if (returnCode == 0) {
                String inAppPurchaseDataStr = purchaseResult.getInAppPurchaseData();
                String inAppSignature = purchaseResult.getInAppDataSignature();
                LogUtil.i(TAG, "buyResultInfo.getInAppPurchaseData(): " + inAppPurchaseDataStr);
                try {
                    JSONObject inAppPurchaseDataJson = new JSONObject(inAppPurchaseDataStr);
                    purchaseToken = inAppPurchaseDataJson.getString("purchaseToken");
                    developerPayload = inAppPurchaseDataJson.getString("developerPayload");
                    LogUtil.i(TAG, "purchaseToken received");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The order is posted to the server before consumption, without waiting for a
                // reply.
                postOrderToServer(purchaseResult, inAppSignature);
                // 购买成功后客户端自行消耗
                pendingPayParams.setPayResult(0);
                pendingPayParams.setReason("支付成功");
                pendingPayParams.setReasonCode(purchaseResult.getReturnCode() + "");
                // Passing the payload clears this order's saved params once consumption succeeds.
                // onPayFinish fires only then.
                consumePurchase(purchaseToken, developerPayload, activity, pendingPayParams, true);
            } else {
                LogUtil.i(TAG, "game pay: onResult: pay fail=" + purchaseResult.getReturnCode());
                if (pendingPayParams != null) {
                    pendingPayParams.setPayResult(1);
                    pendingPayParams.setReason("支付失败");
                    pendingPayParams.setReasonCode(purchaseResult.getReturnCode() + "");
                    onPayFinish(pendingPayParams);
                    pendingPayParams = null;
                }
            }
        }
    }

    /**
     * Posts an empty task to the UI thread.
     */
    @Override
    public void onDestroy(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Updates the network task's game-activity flag and hides the buoy float window
     * when a {@link GameActivity} is paused.
     */
    @Override
    public void onPause(final Activity activity) {
        // The network task's game-activity flag is cleared on any pause, but the buoy is hidden
        // only for GameActivity.
        if (networkTask != null) {
            networkTask.setOnGameActivity(false);
        }
        if (activity instanceof GameActivity) {
            hideBuoyFloatWindow();
        }
    }

    /**
     * Updates the network task's game-activity flag and shows the buoy float window
     * when a {@link GameActivity} is resumed.
     */
    @Override
    public void onResume(final Activity activity) {
        super.onResume(activity);
        if (networkTask != null) {
            // The flag is set on any resume, but the buoy is shown only for GameActivity.
            networkTask.setOnGameActivity(true);
        }
        if (activity instanceof GameActivity) {
            resumeBuoyFloatWindow();
        }
    }

    /**
     * Initiates a payment request for the given Activity and PayParams.
     *
     * <p>Validates SDK initialisation, applies a 2-second debounce to prevent
     * rapid repeated taps, and then checks the IAP environment before creating
     * the purchase intent.
     */
    @Override
    public void pay(final Activity activity, final PayParams payParams) {
        if (!isInited()) {
            // Result -2 is reported when the agent is not initialised.
            payParams.setPayResult(-2);
            onPayFinish(payParams);
            return;
        }
        // Calls within 2000 ms of the last accepted one return with no result. For example, calls
        // at t and t+1500 drop the second; one at t+2000 goes through.
        if (System.currentTimeMillis() - lastPayTime < 2000) {
            return;
        }
        // Only accepted calls update the time, so dropped calls do not extend the window.
        lastPayTime = System.currentTimeMillis();
        checkEnvAndPay(activity, payParams);
    }

    /**
     * Returns the file name of the Huawei fee info configuration.
     */
    @Override
    public String getFeeInfoFileName() {
        return PAYFILE;
    }

    /**
     * Returns the package name of the Huawei app market.
     */
    @Override
    public String getMarketPackage() {
        return "com.huawei.gamebox";
    }

    /**
     * Returns the payment attribute.
     */
    @Override
    public int getPayAttribute() {
        return PAYATTR;
    }

    /**
     * Returns the payment type identifier registered with the SDK framework.
     */
    @Override
    public int getPayType() {
        return PAYTYPE;
    }
}
