/*
 * Runs the whole host under Robolectric as one JUnit test. It starts VendorServer, builds
 * GameActivity, initialises CoreManager with the server's event URL and app ids, starts tracking,
 * registers both ad adapters, and only then calls SDKManager.init. After that it runs M1 and the
 * four job classes in a fixed order, all sharing one activity and server, and finally stops the
 * server.
 */
import android.app.Activity;
import android.view.WindowManager;

import ad.agent.AdAgentAdapter;

import com.brilavan.ad.common.SDKManager;
import com.brilavan.core.kinetic.api.CoreManager;
import com.brilavan.core.kinetic.common.param.Utils;
import com.brilavan.huawei.adapter.HuaweiAdapter;
import com.brilavan.server.VendorServer;
import com.drameVio.dialog.SizedDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pay.game.ui.base.GameActivity;

/**
 * The start: plays the host under Robolectric and runs each job of JOBS.md once, printing one line
 * a job. It asserts nothing; run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        VendorServer server = new VendorServer();
        server.applySettings();
        Activity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        CoreManager.getInstance().init(activity);
        // Event batches are posted to this server, where EventJobs reads them back through
        // server.batches().
        CoreManager.getInstance().getMMConfig().setValue("bigData", server.baseUrl() + "/v2/postSdkData");
        Utils.put("appid", "10001");
        Utils.put("prjid", "20002");
        Utils.put("package", activity.getPackageName());
        // Tracking starts here, before any job runs; EventJobs.run calls it again, and the flag
        // makes that second call return at once.
        EventJobs.initTracking(server);
        SDKManager.getInstance().registerAdapter(new HuaweiAdapter());
        SDKManager.getInstance().registerAdapter(new AdAgentAdapter());
        SDKManager.getInstance().init(activity.getApplication());

        m1SizedDialog(activity);
        HuaweiAdsJobs.run(activity, server);
        AgentAdsJobs.run(activity, server);
        PayJobs.run(activity, server);
        EventJobs.run(activity, server);
        server.stop();
    }

    private void m1SizedDialog(Activity activity) {
        // Width 300 with height -2, the value of ViewGroup.LayoutParams.WRAP_CONTENT; M1 prints
        // the window's resulting width in pixels and its height.
        SizedDialog dialog = new SizedDialog(activity, 300, -2, com.libPay.Huawei.R.layout.hw_native_plaque,
                android.R.style.Theme_Dialog);
        dialog.show();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        print("M1", "SizedDialog 300dp x -2 shown=" + dialog.isShowing() + " width=" + lp.width + "px height=" + lp.height);
        dialog.dismiss();
    }

    static void print(String job, String line) {
        System.out.println("[" + job + "] " + line);
    }
}
