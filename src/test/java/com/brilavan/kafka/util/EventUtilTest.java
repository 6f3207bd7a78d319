/*
 * Drives tracked events from TJManager into EventUtil and reads back the JSON bodies that a local
 * VendorServer recorded, to check batch size, the report switch and retry counts. One server is
 * started and its settings applied once for the class. setUp re-inits CoreManager, points the
 * bigData URL at that server and resets EventUtil's singleton fields by reflection, so each test
 * starts with an empty open batch and a fresh flush clock. Posts arrive on another thread, so
 * awaitBatches polls batchesWith for up to ten seconds. The backoff test works on a bare
 * EventObject and needs no server.
 */
package com.brilavan.kafka.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brilavan.core.kinetic.api.CoreManager;
import com.brilavan.core.kinetic.common.param.Utils;
import com.brilavan.server.VendorServer;
import com.brilavan.tj.TJManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** E1: events tracked through the host's TJManager, batched by EventUtil and posted to the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EventUtilTest {
    /**
     * Static because the class-level hooks and the static helpers both use it; it keeps every body
     * posted by earlier tests of this class.
     */
    private static VendorServer server;
    private Activity activity;

    @BeforeClass
    public static void startServer() {
        server = new VendorServer();
        server.applySettings();
    }

    @AfterClass
    public static void stopServer() {
        // Clears the "0" that reportZeroInTheConfigRecordsNothing may leave in the process-wide
        // CoreManager config before the server goes away.
        CoreManager.getInstance().getMMConfig().setValue("report", "");
        server.stop();
        server.clearSettings();
    }

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        CoreManager.getInstance().init(activity);
        // The path the tests expect batches to land on, so batchesWith only ever sees bodies sent
        // to this URL.
        CoreManager.getInstance().getMMConfig().setValue("bigData", server.baseUrl() + "/v2/postSdkData");
        // Empty switches recording back on after a test that set it to "0".
        CoreManager.getInstance().getMMConfig().setValue("report", "");
        Utils.put("appid", "10001");
        // EventUtil lives as long as the sandbox: an earlier class may have fixed its URL to its own
        // server, left events in the open batch or let its 60 s flush timer run out.
        EventUtil util = EventUtil.getInstance();
        setField(util, "bigDataUrl", "");
        // Restarting the flush clock at now keeps the timed flush from firing during a test, so
        // only a full batch is posted.
        setField(util, "lastReportTime", System.currentTimeMillis());
        // A fresh batch makes currentEvent.size() count only this test's events.
        util.currentEvent = new EventObject();
    }

    @Test
    public void fiveTrackedEventsGoOutAsOneBatchToBigDataAndFewerWait() throws Exception {
        EventUtil util = EventUtil.getInstance();
        // Sampled before tracking so the check after the loop can tell whether the mode changed
        // midway.
        boolean realTime = util.isRealTime();
        for (int i = 0; i < 9; i++) {
            HashMap<String, String> props = new HashMap<>();
            props.put("level", "" + i);
            TJManager.getInstance().event(activity, "job_e" + i, props);
        }
        if (realTime != util.isRealTime()) {
            return; // the 23:55 / 00:05 edge passed while tracking: either shape is right
        }
        // In real-time mode each event is posted alone with eventsize "1"; only job_e8, the last
        // tracked, is awaited before the other eight are read with get(0).
        if (realTime) {
            awaitBatches("job_e8", 1);
            for (int i = 0; i < 9; i++) {
                assertEquals("1", batchesWith("job_e" + i).get(0).getString("eventsize"));
            }
            return;
        }
        // Otherwise job_e0 to job_e4 fill one batch of five and are posted in tracking order; for
        // example the third entry must be job_e2 with level "2".
        JSONObject batch = awaitBatches("job_e0", 1).get(0);
        assertEquals("5", batch.getString("eventsize"));
        JSONArray events = batch.getJSONArray("events");
        for (int i = 0; i < 5; i++) {
            assertEquals("job_e" + i, events.getJSONObject(i).getString("event"));
            assertEquals("" + i, events.getJSONObject(i).getString("level"));
        }
        // The appid comes from the Utils.put in setUp, and a first post carries retrytimes "0".
        assertEquals("10001", batch.getString("appid"));
        assertEquals("0", batch.getString("retrytimes"));
        // the other four wait in the open batch (for 5 more or the 60 s flush)
        assertEquals(4, util.currentEvent.size());
    }

    @Test
    public void reportZeroInTheConfigRecordsNothing() throws Exception {
        // "0" turns recording off, so tracked events never reach the open batch.
        CoreManager.getInstance().getMMConfig().setValue("report", "0");
        for (int i = 0; i < 4; i++) {
            TJManager.getInstance().event(activity, "off_e" + i);
        }
        assertEquals(0, EventUtil.getInstance().currentEvent.size());
        // Only in real-time mode would a recorded event have been posted at once, so the
        // half-second wait and server check only mean something there.
        if (EventUtil.getInstance().isRealTime()) { // recorded events would have gone out alone
            Thread.sleep(500);
            assertTrue(batchesWith("off_e0").isEmpty());
        }
    }

    @Test
    public void failedBatchIsSentAgainWithItsRetryCount() throws Exception {
        // The server still records each failed body, which is why awaitBatches can see the first
        // try.
        server.setFailPosts(true);
        for (int i = 0; i < 5; i++) {
            TJManager.getInstance().event(activity, "fail_e" + i);
        }
        awaitBatches("fail_e0", 1);
        server.setFailPosts(false);
        // a fast success makes the sender flush its retries at once, without counting a try
        for (int i = 0; i < 5; i++) {
            // A second full batch is needed to trigger a successful post, which sends the failed
            // batch again.
            TJManager.getInstance().event(activity, "ok_e" + i);
        }
        // Exactly two bodies hold fail_e0: the first try without subtimes and the resend with
        // retrytimes "1" and subtimes.
        List<JSONObject> tries = awaitBatches("fail_e0", 2);
        assertEquals("0", tries.get(0).getString("retrytimes"));
        assertFalse(tries.get(0).has("subtimes"));
        assertEquals("1", tries.get(1).getString("retrytimes"));
        assertTrue(tries.get(1).has("subtimes"));
    }

    @Test
    public void retriesBackOffOneTwoFourEightMinutesThenTheBatchIsDropped() throws Exception {
        EventObject batch = new EventObject();
        batch.addEvent(Collections.<String, Object>singletonMap("event", "x"));
        // checkReportEnable gives 1 when a send is due, 0 while waiting and -1 once the batch is
        // given up, as the asserts below expect.
        assertEquals(1, batch.checkReportEnable());
        for (long minutes : new long[] {1, 2, 4, 8}) {
            batch.report();
            // Each report() starts a wait: one second short of it gives 0, exactly on it gives 1;
            // after the third report the wait is 4 minutes, so now − 240 000 + 1 000 is still
            // waiting and now − 240 000 is due.
            setField(batch, "lastReportTime", System.currentTimeMillis() - minutes * 60_000 + 1_000);
            assertEquals(0, batch.checkReportEnable());
            setField(batch, "lastReportTime", System.currentTimeMillis() - minutes * 60_000);
            assertEquals(1, batch.checkReportEnable());
        }
        // A fifth report with no due check in between gives -1.
        batch.report();
        assertEquals(-1, batch.checkReportEnable());

        setField(batch, "firstReportTime", System.currentTimeMillis() - 90_000);
        JSONObject body = new JSONObject(batch.toString());
        // Five report() calls read as retrytimes "5".
        assertEquals("5", body.getString("retrytimes"));
        int subtimes = Integer.parseInt(body.getString("subtimes"));
        // A first report 90 s back reads as 90, or 91 if a second ticks over while the body is
        // built.
        assertTrue("subtimes " + subtimes, subtimes >= 90 && subtimes <= 91);
        setField(batch, "firstReportTime", System.currentTimeMillis() - 3_600_000);
        // An hour back must read "960", not 3600, so subtimes is not plain elapsed seconds in this
        // range.
        assertEquals("960", new JSONObject(batch.toString()).getString("subtimes"));
    }

    /**
     * Parses each recorded body and adds it once, via the break, if any of its events has the
     * given name; order follows server.batches().
     */
    private static List<JSONObject> batchesWith(String event) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (String body : server.batches()) {
            JSONObject batch = new JSONObject(body);
            JSONArray events = batch.getJSONArray("events");
            for (int i = 0; i < events.length(); i++) {
                if (event.equals(events.getJSONObject(i).optString("event"))) {
                    found.add(batch);
                    break;
                }
            }
        }
        return found;
    }

    /**
     * Polls every 50 ms for up to ten seconds, then asserts the exact count, so extra batches fail
     * as well as missing ones.
     */
    private static List<JSONObject> awaitBatches(String event, int count) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        List<JSONObject> found = batchesWith(event);
        while (found.size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            found = batchesWith(event);
        }
        assertEquals("batches with " + event, count, found.size());
        return found;
    }

    private static void setField(Object target, String name, Object value) throws Exception {
        // getDeclaredField finds only fields declared on the runtime class itself, not inherited
        // ones.
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
