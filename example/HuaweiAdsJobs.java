import android.app.Activity;

import com.brilavan.server.VendorServer;

/** Placeholder until its jobs are written. */
class HuaweiAdsJobs {
    static void run(Activity activity, VendorServer server) throws Exception {
    }
}
