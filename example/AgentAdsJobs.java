import android.app.Activity;

import com.brilavan.server.VendorServer;

/** Placeholder until its jobs are written. */
class AgentAdsJobs {
    static void run(Activity activity, VendorServer server) throws Exception {
    }
}
