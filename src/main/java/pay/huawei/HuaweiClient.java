/*
 * Holds one shared HuaweiApiClient, with the game API, for the process. connect creates the
 * client, and the polling runnables read it through getClient and isConnected. Its connection
 * listeners only log, so callers learn the connection state only by calling isConnected.
 */
package pay.huawei;

import android.app.Activity;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.game.HuaweiGame;
import com.brilavan.core.common.utils.LogUtil;

public class HuaweiClient {

    /**
     * Created eagerly when the class is initialized. The private constructor keeps it the only
     * instance.
     */
    private static HuaweiClient INSTANCE = new HuaweiClient();

    /**
     * Null until connect is first called with a non-null activity. Each later connect replaces it
     * with a newly built client.
     */
    private HuaweiApiClient apiClient;


    private HuaweiClient() {}

    public static HuaweiClient getInstance() {
        return INSTANCE;
    }

    public HuaweiApiClient getClient(){
        return apiClient;
    }

    /**
     * A null activity leaves any existing client in place. The builder is given the application
     * context and connect is given the activity itself, and the outcome arrives later through the
     * two listeners below.
     */
    public void connect(Activity activity) {
        if (activity == null) {
            return;
        }
        apiClient = new HuaweiApiClient.Builder(activity.getApplicationContext())
                .addApi(HuaweiGame.GAME_API)
                .addConnectionCallbacks(connectionCallbacks) //设置连接回调
                .addOnConnectionFailedListener(connectionFailedListener) //设置连接失败回调
                .build();
        apiClient.connect(activity);
    }

    /**
     * Returns false until connect has created a client.
     */
    public boolean isConnected() {
        if (apiClient == null) {
            LogUtil.d("pay-huawei", "sHuaweiApiClient = " + apiClient);
            return false;
        }
        return apiClient.isConnected();
    }

    //连接回调
    private HuaweiApiClient.ConnectionCallbacks connectionCallbacks = new HuaweiApiClient.ConnectionCallbacks() {
        @Override
        public void onConnected() {
            LogUtil.d("pay-huawei", "huawei client connected");
        }

        @Override
        public void onConnectionSuspended(int connectionBroke) {
            LogUtil.d("pay-huawei", "huawei client onConnectionSuspended broken = " + connectionBroke);
        }
    };

    //连接失败回调
    private HuaweiApiClient.OnConnectionFailedListener connectionFailedListener =
            new HuaweiApiClient.OnConnectionFailedListener() {
                @Override
                public void onConnectionFailed(ConnectionResult result) {
                    if (result != null) {
                        LogUtil.d("pay-huawei", "huawei client onConnectionFailed code = " + result.getErrorCode() + "  msg =" + result.getErrorMessage());
                    }
                }
            };

}
