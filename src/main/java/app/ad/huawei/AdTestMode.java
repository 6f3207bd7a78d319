package app.ad.huawei;

import com.brilavan.core.kinetic.api.CoreManager;

/**
 * Ad test mode is on when the host config value "adTest" is "1"; a load then opens the ad at once.
 */
public class AdTestMode {
    public static boolean isAdTest() {
        // Any other value, or none (default ""), leaves test mode off.
        return "1".equals(CoreManager.getInstance().getMMConfig().getValue("adTest", ""));
    }
}
