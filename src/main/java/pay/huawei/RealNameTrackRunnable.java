/*
 * Polls the Huawei game API for player certification so that it can send the app_realname_pop
 * tracking event once when the account is not real-name verified. realNamePending allows one query
 * in flight. It is cleared when a query is sent and set again by any reply that is null, lacks a
 * status, carries status 7001, or reports anything other than unverified, so a later connected run
 * asks again. An unverified reply sends the event if the shared MMKV flag is unset and cancels the
 * future. Otherwise the task cancels itself on its 300th run.
 */
package pay.huawei;

import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.game.HuaweiGame;
import com.huawei.hms.support.api.game.PlayerCertificationInfo;
import com.brilavan.core.common.utils.LogUtil;
import com.brilavan.core.common.utils.MMKVUtils;
import com.brilavan.core.kinetic.api.CoreManager;
import com.brilavan.tj.TJManager;

import java.util.concurrent.Future;

/**
 * 华为实名化埋点
 */
public class RealNameTrackRunnable implements Runnable {
    /**
     * Starts true so the first connected run sends a query.
     */
    private boolean realNamePending = true;
    private Future future;
    private int runCount;
    private String logTag = "pay-huawei";

    private void checkRealName(){
        boolean connected = HuaweiClient.getInstance().isConnected();
        LogUtil.d(logTag, "checkRealName connected = " + connected);
        // Cleared before the query is sent, so runs that happen before the reply arrives do not
        // send another one.
        if (connected && realNamePending) {
            realNamePending = false;
            HuaweiGame.HuaweiGameApi
                    .getPlayerCertificationInfo(HuaweiClient.getInstance().getClient())
                    .setResultCallback(new ResultCallback<PlayerCertificationInfo>() {
                        @Override
                        public void onResult(PlayerCertificationInfo playerCertificationInfo) {
                            // A result without a status opens the flag again for the next run.
                            if (playerCertificationInfo == null) {
                                realNamePending = true;
                                return;
                            }
                            if (playerCertificationInfo.getStatus() == null) {
                                realNamePending = true;
                                return;
                            }
                            trackRealName(playerCertificationInfo);
                        }
                    });
        }
    }

    private void trackRealName(PlayerCertificationInfo playerCertificationInfo){
        int hasAdult = playerCertificationInfo.hasAdault();
        int statusCode = playerCertificationInfo.getStatus().getStatusCode();
        LogUtil.d(logTag, "TrackRunnable account hasAdult = " + hasAdult);
        LogUtil.d(logTag, "TrackRunnable account statusCode = " + statusCode);
        // Status 7001 reopens the flag without looking at hasAdult.
        if (statusCode == 7001) {
            realNamePending = true;
            return;
        }
        //未实名
        if (hasAdult == -1) {
            // Left false, so no further query is sent even when no future is set to cancel.
            realNamePending = false;
            if (!MMKVUtils.getBoolean("huawei_is_track_real_name_event", false)){
                MMKVUtils.putBoolean("huawei_is_track_real_name_event",true);
                LogUtil.d(logTag,"-track app_realname_pop");
                TJManager.getInstance().event(CoreManager.getInstance().getContext(),"app_realname_pop");
            }
            cancelFuture();
            return;
        }else{
            // Example: an adult (1) or minor (0) account reopens the flag, so the task queries
            // again on each connected run until run 300.
            realNamePending = true;
        }
    }

    private void cancelFuture(){
        if (future != null) {
            future.cancel(true);
        }
    }
    
    public void setFuture(Future future) {
        this.future = future;
    }

    @Override
    public void run() {
        checkRealName();
        // Grows on every run, connected or not. The first run makes it 1, so the cancel happens on
        // the 300th call.
        runCount++;
        if (runCount >= 300) {
            cancelFuture();
        }
    }

}
