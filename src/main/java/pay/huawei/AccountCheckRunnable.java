/*
 * Polls the Huawei game API for the player's real-name and adult status, once per run of a
 * repeating task whose Future is passed in through setFuture, and reports one boolean through
 * AccountCallback. The first run that finds the client connected sends a single certification
 * query. Its asynchronous reply writes the adult and real-name status strings to MMKV, may send a
 * tracking event, and delivers true only for an adult account. Every run also advances a counter,
 * and false is delivered once that counter reaches 25 (when the channel switch has been received)
 * or 75, or when a run throws. The callback must be set before the first result, because
 * notifyResult marks the result as delivered even when no callback is set.
 */
package pay.huawei;

import android.text.TextUtils;

import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.game.HuaweiGame;
import com.huawei.hms.support.api.game.PlayerCertificationInfo;
import com.brilavan.core.common.utils.LogUtil;
import com.brilavan.core.common.utils.MMKVUtils;
import com.brilavan.core.kinetic.api.CoreManager;
import com.brilavan.core.kinetic.jni.MmChnlManager;
import com.brilavan.tj.TJManager;

import java.util.HashMap;
import java.util.concurrent.Future;

/**
 * 华为实名认证定时任务
 */
public class AccountCheckRunnable implements Runnable {
    /**
     * Set on the first run that finds the client connected, whether or not the reply later turns
     * out usable. So each instance sends the certification query at most once.
     */
    private boolean realNameQueried = false;
    private boolean channelReceived;
    private Future future;
    /**
     * The limits are checked before this counter is incremented. The run that sees 25 is therefore
     * the 26th call, and the 75 limit is reached on the 76th.
     */
    private int currentTimes = 0;
    private boolean resultNotified = false;
    private String logTag = "pay-huawei";

    //回调接口
    private AccountCallback callback;
    public void setCallback(AccountCallback callback) {
        this.callback = callback;
    }
    
    private void checkRealName(){
        boolean connected = HuaweiClient.getInstance().isConnected();
        LogUtil.d(logTag, "checkRealName connected = "+connected);
        if (connected){
            if (!realNameQueried){
                // The reply comes back later through the HMS ResultCallback, not within this run.
                // A null info or a null status drops the reply, and since the query is not sent
                // again, the outcome is then left to the run counter.
                HuaweiGame.HuaweiGameApi
                        .getPlayerCertificationInfo(HuaweiClient.getInstance().getClient())
                        .setResultCallback(new ResultCallback<PlayerCertificationInfo>() {
                            @Override
                            public void onResult(PlayerCertificationInfo playerCertificationInfo) {
                                if (playerCertificationInfo == null) {
                                    return;
                                }
                                if (playerCertificationInfo.getStatus() == null) {
                                    return;
                                }
                                handleCertificationInfo(playerCertificationInfo);
                            }
                        });
            }
            realNameQueried = true;
        }
    }

    /**
     * Maps hasAdault to two MMKV strings. -1 stores adult -1 and real-name 0; 0 stores 0 and 1; 1
     * stores 1 and 1 and delivers true; any other value stores -1 and -1. Only case 1 calls
     * notifyResult, so a minor or unverified account gets false later from the limit in run.
     */
    private void handleCertificationInfo(PlayerCertificationInfo playerCertificationInfo){
        int hasAdult = playerCertificationInfo.hasAdault();
        int statusCode = playerCertificationInfo.getStatus().getStatusCode();
        LogUtil.d(logTag, "PlayerCertificationInfo account hasAdult = " + hasAdult);
        LogUtil.d(logTag, "PlayerCertificationInfo account statusCode = " + statusCode);
        switch (hasAdult) {
            case -1:
                //未实名
                MMKVUtils.putString("huawei_account_adult_status", "-1");
                MMKVUtils.putString("huawei_account_realname_status", "0");
                // The flag is persisted, so this event is sent once for as long as the key stays
                // set. RealNameTrackRunnable reads and writes the same key, so whichever class
                // sends the event first suppresses it in the other.
                if (!MMKVUtils.getBoolean("huawei_is_track_real_name_event", false)){
                    MMKVUtils.putBoolean("huawei_is_track_real_name_event",true);
                    LogUtil.d(logTag,"-track app_realname_pop");
                    TJManager.getInstance().event(CoreManager.getInstance().getContext(),"app_realname_pop");
                }
                break;
            case 0:
                // With status code 7001, case 0 stores nothing and sends no event, and the check
                // after the switch then writes -1 for both keys.
                if (statusCode != 7001) {
                    //已实名但未成年,缓存用户状态
                    MMKVUtils.putString("huawei_account_adult_status", "0");
                    MMKVUtils.putString("huawei_account_realname_status", "1");
                    //根据渠道登录开关上报是否可玩
                    int playable = readChannelLogin() == 0 ? 1 : 0;
                    HashMap<String, String> extras = new HashMap<>();
                    extras.put("playable", String.valueOf(playable));
                    LogUtil.d(logTag, "-track app_antiaddiction_pop");
                    TJManager.getInstance().event(CoreManager.getInstance().getContext(), "app_antiaddiction_pop", extras);
                }
                break;
            case 1:
                //是成年账号，直接通知用户登录
                LogUtil.d(logTag, "是成年账号，直接登录");
                MMKVUtils.putString("huawei_account_adult_status", "1");
                MMKVUtils.putString("huawei_account_realname_status", "1");
                notifyResult(true);
                break;
            default:
                MMKVUtils.putString("huawei_account_adult_status", "-1");
                MMKVUtils.putString("huawei_account_realname_status", "-1");
        }
        // Runs after the switch and overwrites whatever it stored with -1 for both keys. In case
        // 1, the true result has already been delivered by the time this runs.
        if (statusCode == 7001) {
            MMKVUtils.putString("huawei_account_adult_status", "-1");
            MMKVUtils.putString("huawei_account_realname_status", "-1");
        }
    }

    /**
     * Only the first result reaches the callback; a late reply or a later timeout is dropped. The
     * future is cancelled after the callback, so a scheduled repeat stops once any result has been
     * delivered.
     */
    private synchronized void notifyResult(boolean isAdult) {
        if (resultNotified) {
            return;
        }
        resultNotified = true;
        if (callback != null) {
            callback.onResult(isAdult);
        }
        if (future != null) {
            future.cancel(true);
        }
    }

    //实名渠道登陆开关
    private int readChannelLogin() {
        // Returns the parsed channel login switch. It returns -1 when the value is null or empty
        // (TextUtils.isEmpty covers both) or not an integer; for example, "on" becomes -1 after
        // the NumberFormatException is caught.
        String channelLogin = MmChnlManager.getCLogin();
        int loginOpen;
        try {
            if (!TextUtils.isEmpty(channelLogin)) {
                loginOpen = Integer.parseInt(channelLogin);
            } else {
                loginOpen = -1;
            }
        } catch (Exception e) {
            //渠道开关解析失败，默认为-1
            loginOpen = -1;
        }
        LogUtil.i(logTag, "loginOpen run = " + loginOpen);
        return loginOpen;
    }

    //线程返回
    public void setFuture(Future future) {
        this.future = future;
    }
    

    //渠道开关
    public void setChannelReceived(boolean channelReceived) {
        // Read on every run, so it can change while the task is scheduled. The change takes effect
        // on the next run, lowering the limit from 75 to 25.
        this.channelReceived = channelReceived;
    }

    /**
     * Once the channel switch has been received, the callback fires with false after 25 runs;
     * without the switch after 75. It also cancels the future, if one is set.
     */
    @Override
    public void run() {
        try {
            LogUtil.d(logTag, "run mCurrentTimes = " + currentTimes + " isReceiveMMCChanel = " + channelReceived);
            checkRealName();
            //已收到渠道开关且执行超过25次仍未返回成年标志，回调非成年
            if (channelReceived && currentTimes >= 25) {
                notifyResult(false);
            }
            // When both limits are reached on the same run, this second call is ignored by the
            // resultNotified guard.
            if (currentTimes >= 75) {
                LogUtil.d(logTag,"最大超时，根据渠道登录开关进行登录");
                notifyResult(false);
            }
            currentTimes++;
        } catch (Exception e) {
            //出现异常，默认按非成年回调
            notifyResult(false);
            LogUtil.d(logTag, "AccountRunnable e =" + e.getMessage());
        }
    }

    //实名回调
    public interface AccountCallback {
        void onResult(boolean isAdult);
    }
}
