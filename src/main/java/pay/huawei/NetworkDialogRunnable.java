/*
 * On each run, checks whether an active network is available. When it is, the task calls
 * DialogCallback.onRecovered and cancels the future set through setFuture. While offline, it shows
 * the given AlertDialog again if that dialog is not showing and onGameActivity is true, posting
 * the dialog calls through GlobalHandler. The task stops only through that future, so without one
 * it calls onRecovered again on every run that finds a network.
 */
package pay.huawei;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brilavan.core.common.GlobalHandler;
import com.brilavan.core.common.utils.LogUtil;
import com.brilavan.core.kinetic.api.CoreManager;

import java.util.concurrent.Future;

/**
 * 判断网络回调
 */
public class NetworkDialogRunnable implements Runnable {
    private AlertDialog dialog;
    private DialogCallback callback;
    private Future future;
    private String logTag = "pay-huawei-dialog";

    /**
     * Both flags keep their last values between runs. dialogShowing stays false while no dialog is
     * set.
     */
    private boolean networkConnected;
    private boolean dialogShowing;
    /**
     * Defaults to true, so the dialog can reappear until setOnGameActivity(false) is called.
     */
    private boolean onGameActivity = true;

    //回调接口
    public interface DialogCallback {
        void onRecovered();
    }

    public void setDialog(AlertDialog dialog){
        this.dialog = dialog;
    }
    
    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }
    
    public void setFuture(Future future) {
        this.future = future;
    }

    public void setOnGameActivity(boolean onGameActivity){
        this.onGameActivity = onGameActivity;
    }
    
    private void notifyRecovered(){
        if (callback != null){
            callback.onRecovered();
        }
        // Called from run, so cancelling with true can interrupt the very thread executing this
        // task.
        if (future != null) {
            future.cancel(true);
        }
    }
    
    /**
     * Returns false when the core context is null or there is no active network. Otherwise the
     * active network's isAvailable decides the result.
     */
    private boolean checkNetwork(){
        Context context = CoreManager.getInstance().getContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            return networkInfo.isAvailable();
        }
        return false;
    }
    
    private void checkNetworkState(){
        
        //判断联网
        networkConnected = checkNetwork();
        LogUtil.d(logTag, "检查网络 isConnected =" + networkConnected + " isOnGameActivity = " + onGameActivity);
        if (dialog != null) {
            dialogShowing = dialog.isShowing();
            LogUtil.d(logTag, "显示 isShowDialog = " + dialogShowing);
        }
        if (networkConnected) {
            LogUtil.d(logTag, "恢复网络");
            notifyRecovered();
        } else {
            // Example: offline, with the dialog dismissed and onGameActivity true, the dialog is
            // shown again. With onGameActivity false nothing happens, and the next run checks
            // again.
            if (!dialogShowing && dialog != null && onGameActivity) {
                showDialogAgain();
            }
        }
    }
    
    /**
     * dialog is read when the posted runnable executes, not when it is posted, so it must still be
     * set at that point. cancel is called before show.
     */
    private void showDialogAgain(){
        GlobalHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(logTag, "无网&&不显示，重新显示");
                dialog.cancel();
                dialog.show();
            }
        });
    }

    @Override
    public void run() {
        checkNetworkState();
    }

}
