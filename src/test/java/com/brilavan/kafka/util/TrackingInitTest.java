/*
 * Checks two pieces of tracking set up at init: EventBlack's blacklist, read from the MMKV cache
 * and refreshed from the server when CfgUtils allows, and NetTimeUtils, which takes its time from
 * an HTTP response. Their network work runs on TaskManager's worker. Tests block that worker with
 * a latch to see the cached state, then call drainWorker to see the fetched one. CfgUtils's static
 * state is reset before each init so it decides again. The class shares one server, and its
 * settings are re-applied after the net-time test changes the proxy port.
 */
package com.brilavan.kafka.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brilavan.core.common.task.TaskManager;
import com.brilavan.core.common.utils.MMKVUtils;
import com.brilavan.core.kinetic.api.CoreManager;
import com.brilavan.core.kinetic.common.param.Utils;
import com.brilavan.server.VendorServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** E2 and E3: what the host inits at start, EventBlack (with CfgUtils) and NetTimeUtils. */
@RunWith(RobolectricTestRunner.class)
public class TrackingInitTest {
    /**
     * Milliseconds in an hour, used to place the cache timestamp either side of the three-hour
     * refetch window.
     */
    private static final long HOUR = 3_600_000L;
    private static VendorServer server;

    @BeforeClass
    public static void startServer() {
        server = new VendorServer();
        server.applySettings();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        server.clearSettings();
    }

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CoreManager.getInstance().init(activity);
        Utils.put("appid", "10001");
    }

    @Test
    public void blackListIsLoadedFromTheCacheAtOnceThenFetchedAndCached() throws Exception {
        MMKVUtils.putString("sdk_kafka_black", "[\"cached_evt\"]");
        server.setBlackNames(Arrays.asList("remote_evt"));
        // The shared server keeps queries from earlier tests, so counts are taken relative to this
        // value.
        int queries = server.blackQueries().size();
        resetCfgUtils();
        CountDownLatch hold = new CountDownLatch(1);
        // Holding the worker keeps the fetch queued by init from running, so the checks just after
        // init see only the cached list.
        TaskManager.getInstance().runProxy(() -> awaitQuietly(hold)); // the fetch queues behind this
        EventBlack black = EventBlack.getInstance();
        black.init();
        assertTrue(black.isBlack("cached_evt"));
        assertFalse(black.isBlack("remote_evt"));

        // Once released and drained, exactly one new query must have run, carrying the appid, and
        // the fetched list must replace the cached one in memory and in MMKV.
        hold.countDown();
        drainWorker();
        assertEquals(queries + 1, server.blackQueries().size());
        assertTrue(server.blackQueries().get(queries).contains("\"appid\":\"10001\""));
        assertTrue(black.isBlack("remote_evt"));
        assertFalse(black.isBlack("cached_evt"));
        assertEquals("[\"remote_evt\"]", MMKVUtils.getString("sdk_kafka_black", ""));
        // This name counts as blacklisted though it is in neither list, while the similar
        // ad_video_load does not.
        assertTrue(black.isBlack("ad_video_default_load"));
        assertFalse(black.isBlack("ad_video_load"));
    }

    @Test
    public void listIsFetchedAgainOnlyAfterThreeHoursAndAnEmptyAnswerKeepsIt() throws Exception {
        MMKVUtils.putString("sdk_kafka_black", "[\"kept_evt\"]");
        server.setBlackNames(Collections.<String>emptyList());
        int queries = server.blackQueries().size();
        EventBlack black = EventBlack.getInstance();

        // One minute inside the three hours: no query, and the stored timestamp must stay
        // untouched.
        long recent = System.currentTimeMillis() - 3 * HOUR + 60_000;
        MMKVUtils.putLong("sdk_kafka_black_time", recent);
        resetCfgUtils();
        black.init();
        drainWorker();
        assertEquals(queries, server.blackQueries().size());
        assertEquals(recent, MMKVUtils.getLong("sdk_kafka_black_time", 0));

        long start = System.currentTimeMillis();
        // One minute past the window: a query runs and the timestamp is renewed, but the empty
        // answer must leave kept_evt in memory and in the cache.
        MMKVUtils.putLong("sdk_kafka_black_time", start - 3 * HOUR - 60_000);
        resetCfgUtils();
        black.init();
        drainWorker();
        assertEquals(queries + 1, server.blackQueries().size());
        assertTrue(MMKVUtils.getLong("sdk_kafka_black_time", 0) >= start);
        assertTrue(black.isBlack("kept_evt"));
        assertEquals("[\"kept_evt\"]", MMKVUtils.getString("sdk_kafka_black", ""));
    }

    @Test
    public void netTimeIsTheDateOfOneResponseAndStaysZeroOnFailure() throws Exception {
        NetTimeUtils netTime = NetTimeUtils.getInstance();
        // Port 0 takes any free loopback port; closing the socket at the end of this block makes
        // accept throw, which ends the drop thread.
        try (ServerSocket dropper = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            Thread drop = new Thread(() -> { // a proxy that drops every connection
                while (true) {
                    try (Socket ignored = dropper.accept()) {
                        // closed at once
                    } catch (IOException e) {
                        return;
                    }
                }
            });
            drop.start();
            // With the proxy port on the dropper, the time request fails and getTime must stay 0.
            System.setProperty("http.proxyPort", String.valueOf(dropper.getLocalPort()));
            netTime.init();
            drainWorker();
        }
        assertEquals(0, netTime.getTime());

        // Restores the server's proxy settings over the dropper's port.
        server.applySettings();
        // Truncated to whole seconds because an HTTP Date header has second precision; for example
        // 12 345 678 ms becomes 12 345 000.
        long before = System.currentTimeMillis() / 1000 * 1000;
        netTime.init();
        drainWorker();
        assertTrue(netTime.getTime() >= before && netTime.getTime() <= System.currentTimeMillis());
        // The logged GET shows the time request went through the server as a proxy.
        assertTrue(server.requests().contains("GET http://www.baidu.com"));
    }

    /** CfgUtils decides once per process; another test or class of this sandbox may have decided. */
    private static void resetCfgUtils() throws Exception {
        Field state = CfgUtils.class.getDeclaredField("state");
        state.setAccessible(true);
        // -1 is the value this test writes so that CfgUtils decides again; setInt with a null
        // target works because the field is static.
        state.setInt(null, -1);
    }

    /** TaskManager runs its work in order on one thread: this returns once all queued work ran. */
    private static void drainWorker() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The countdown is queued behind all earlier work, so it runs only after that work has
        // finished; ten seconds bound the wait.
        TaskManager.getInstance().runProxy(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    private static void awaitQuietly(CountDownLatch latch) {
        try {
            // The ten-second bound frees the worker even if a test fails before it counts the
            // latch down; an interrupt is re-flagged rather than lost.
            latch.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
