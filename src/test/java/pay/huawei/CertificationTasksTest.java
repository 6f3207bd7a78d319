/*
 * Runs AccountCheckRunnable and RealNameTrackRunnable by hand, one run() per poll, against
 * certification answers set on AccountAuthManager. It checks what they store in MMKV, which events
 * they track, what they pass to their callback and when they cancel their future. setUp connects
 * HuaweiClient to a fresh activity and clears the mmkv preferences and the event list, so each
 * test starts with nothing stored or tracked.
 */
package pay.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.brilavan.core.common.utils.MMKVUtils;
import com.brilavan.core.kinetic.api.CoreManager;
import com.brilavan.tj.TJManager;
import com.huawei.hms.support.account.AccountAuthManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.FutureTask;

@RunWith(RobolectricTestRunner.class)
public class CertificationTasksTest {
    private final List<String> events = TJManager.getInstance().getEvents();
    /**
     * Each boolean the account task reports is appended here in order.
     */
    private final List<Boolean> answers = new ArrayList<>();
    /**
     * The future is never run; the tasks only cancel it, and the tests read isCancelled.
     */
    private final FutureTask<Void> future = new FutureTask<>(() -> null);

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CoreManager.getInstance().init(activity);
        CoreManager.getInstance().getMMConfig().setValue("report", "0"); // no event posts off this machine
        activity.getSharedPreferences("mmkv", 0).edit().clear().commit();
        AccountAuthManager.reset();
        HuaweiClient.getInstance().connect(activity);
        events.clear();
    }

    @After
    public void tearDown() {
        CoreManager.getInstance().getMMConfig().setValue("report", null);
    }

    /**
     * Each call builds a fresh task, but all of them share the answers list and the one future.
     */
    private AccountCheckRunnable accountTask() {
        AccountCheckRunnable task = new AccountCheckRunnable();
        task.setCallback(answers::add);
        task.setFuture(future);
        return task;
    }

    @Test
    public void accountCheckStoresStatusesByHasAdaultAnd7001AndTracksOnce() {
        // hasAdault, status code -> adult status, real-name status
        int[][] cases = {{-1, 0, -1, 0}, {-1, 0, -1, 0}, {0, 0, 0, 1}, {0, 7001, -1, -1}, {5, 0, -1, -1}, {1, 7001, -1, -1}, {1, 0, 1, 1}};
        // For example, the row {0, 7001, -1, -1} sets hasAdault 0 with status 7001, and both
        // stored statuses come out as -1.
        for (int[] c : cases) {
            AccountAuthManager.setCertification(c[0], c[1]);
            accountTask().run();
            // Idling after each run lets any work the task posted to the main looper finish before
            // the stored values are read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(String.valueOf(c[2]), MMKVUtils.getString("huawei_account_adult_status", ""));
            assertEquals(String.valueOf(c[3]), MMKVUtils.getString("huawei_account_realname_status", ""));
        }
        // Each event is tracked once over all seven rows, even though several rows would qualify.
        assertEquals(1, Collections.frequency(events, "app_realname_pop"));
        assertEquals(1, Collections.frequency(events, "app_antiaddiction_pop"));
        assertEquals(List.of(true, true), answers); // an adult answers true, 7001 or not
        assertTrue(future.isCancelled());
    }

    @Test
    public void accountCheckTimesOutAfter25RunsWithTheChannelAnd75Without() {
        AccountCheckRunnable withChannel = accountTask();
        // With the channel received, the first 25 runs give no answer; the 26th answers false and
        // cancels the future.
        withChannel.setChannelReceived(true);
        for (int i = 0; i < 25; i++) {
            withChannel.run();
        }
        assertTrue(answers.isEmpty());
        withChannel.run();
        assertEquals(List.of(false), answers);
        assertTrue(future.isCancelled());

        answers.clear();
        AccountCheckRunnable without = accountTask();
        // Without the channel, the limit is 75 runs, so the 76th run answers false.
        for (int i = 0; i < 75; i++) {
            without.run();
        }
        assertTrue(answers.isEmpty());
        without.run();
        assertEquals(List.of(false), answers);

        answers.clear();
        AccountAuthManager.setCertification(1, 0);
        AccountCheckRunnable lateReply = accountTask();
        lateReply.setChannelReceived(true);
        for (int i = 0; i < 27; i++) {
            lateReply.run();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The account is adult here, but the looper is idled only after 27 runs. Only false is
        // recorded: the timeout on the 26th run settles the answer, and no true is added when the
        // queued work then runs.
        assertEquals(List.of(false), answers);
    }

    @Test
    public void realNameTrackAsksUntilUnverifiedOrFor300Runs() {
        RealNameTrackRunnable task = new RealNameTrackRunnable();
        task.setFuture(future);
        // Adult, then code 7001, then unverified (-1): the real-name event is tracked once, and
        // the task then cancels its future.
        for (int[] c : new int[][] {{1, 0}, {0, 7001}, {-1, 0}}) {
            AccountAuthManager.setCertification(c[0], c[1]);
            task.run();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("app_realname_pop"), events);
        assertTrue(future.isCancelled());

        FutureTask<Void> capped = new FutureTask<>(() -> null);
        RealNameTrackRunnable adult = new RealNameTrackRunnable();
        adult.setFuture(capped);
        AccountAuthManager.setCertification(1, 0);
        // While the account stays adult, 299 runs leave the future running, and the 300th run
        // cancels it.
        for (int i = 0; i < 299; i++) {
            adult.run();
        }
        assertFalse(capped.isCancelled());
        adult.run();
        assertTrue(capped.isCancelled());
    }
}
