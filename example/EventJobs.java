import android.app.Activity;

import com.brilavan.core.common.utils.MMKVUtils;
import com.brilavan.kafka.util.EventBlack;
import com.brilavan.kafka.util.EventUtil;
import com.brilavan.kafka.util.NetTimeUtils;
import com.brilavan.server.VendorServer;
import com.brilavan.tj.TJManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * E1–E3: the event reporting, started as the host's tracking starts it. The host inits EventBlack
 * and NetTimeUtils at start ({@link #initTracking}); events go through TJManager, which drops the
 * black-listed ones and hands the rest to EventUtil.
 */
class EventJobs {
    /**
     * Example starts tracking before the jobs and run calls it again; this flag makes the second
     * call return at once.
     */
    private static boolean trackingInited;

    /** The host's start of its tracking: the server's black list names "ev_blocked". */
    static void initTracking(VendorServer server) {
        if (trackingInited) {
            return;
        }
        trackingInited = true;
        // The black list is set before EventBlack.init, so the fetch gets "ev_blocked".
        server.setBlackNames(Arrays.asList("ev_blocked"));
        EventBlack.getInstance().init();
        NetTimeUtils.getInstance().init();
    }

    static void run(Activity activity, VendorServer server) throws Exception {
        initTracking(server);
        // The list arrives on another thread; without this wait "ev_blocked" could still pass.
        waitFor(() -> EventBlack.getInstance().isBlack("ev_blocked"));

        // E1 five events (plus a black-listed one and an ad_*_default_load) through the host's tracking
        int before = server.batches().size();
        TJManager tj = TJManager.getInstance();
        tj.event(activity, "ev_blocked");
        tj.event(activity, "ad_video_default_load");
        for (int i = 1; i <= 5; i++) {
            HashMap<String, String> props = new HashMap<>();
            props.put("level", "" + i);
            tj.event(activity, "level_start", props);
        }
        // the host's pause flushes what an earlier job left in the open batch as well
        EventUtil.getInstance().onPause();
        // Waits for the batch holding level 5, the last of the five events.
        waitFor(() -> server.batches().size() > before && server.batches().get(server.batches().size() - 1).contains("\"level\":\"5\""));
        List<String> shown = new ArrayList<>();
        for (String body : server.batches().subList(before, server.batches().size())) {
            JSONObject batch = new JSONObject(body);
            JSONArray events = batch.getJSONArray("events");
            List<String> names = new ArrayList<>();
            for (int i = 0; i < events.length(); i++) {
                names.add(events.getJSONObject(i).getString("event"));
            }
            shown.add("eventsize=" + batch.getString("eventsize") + " retrytimes=" + batch.getString("retrytimes")
                    + " appid=" + batch.getString("appid") + " events=" + names);
        }
        boolean leaked = false;
        // Scans every batch, including those from before this job.
        for (String body : server.batches()) {
            leaked |= body.contains("ev_blocked") || body.contains("ad_video_default_load");
        }
        Example.print("E1", "realTime=" + EventUtil.getInstance().isRealTime() + " batches to POST /v2/postSdkData: "
                + shown + " blocked events sent=" + leaked);

        // E2 the list EventBlack fetched and cached
        Example.print("E2", "fetched=" + server.blackQueries().size() + "x query=" + server.blackQueries()
                + " cached sdk_kafka_black=" + MMKVUtils.getString("sdk_kafka_black", "")
                + " isBlack(ev_blocked)=" + EventBlack.getInstance().isBlack("ev_blocked")
                + " isBlack(ad_video_default_load)=" + EventBlack.getInstance().isBlack("ad_video_default_load")
                + " isBlack(level_start)=" + EventBlack.getInstance().isBlack("level_start"));

        // E3 the Date header of the answer (through http.proxyHost) as network time
        waitFor(() -> NetTimeUtils.getInstance().getTime() != 0);
        // If the 10 s wait ran out, netTime is 0 and the difference is the whole local clock.
        long netTime = NetTimeUtils.getInstance().getTime();
        boolean asked = server.requests().contains("GET http://www.baidu.com");
        Example.print("E3", "netTime=" + netTime + " (local clock - netTime = " + (System.currentTimeMillis() - netTime)
                + " ms) request seen by the proxy=" + asked);
    }

    /**
     * Gives up after 10 s without an error, and the callers print whatever state is there. It
     * never idles the looper, so only other threads can make the condition true.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
    }
}
