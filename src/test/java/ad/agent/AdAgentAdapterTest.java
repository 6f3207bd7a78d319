/*
 * Drives AdAgentAdapter through SDKManager as the host does, with AdQueue supplying the ads that a
 * load finds under its slot code and letting a test click the content or the close button of the
 * last shown ad. Each test builds params with fresh ids, loads them, idles the main looper so
 * posted callbacks run, then opens them with the activity's container. It then checks the result,
 * status, shows, clicks and error message. The main paths come first as jobs A1 to A7, and the
 * failure and edge cases follow.
 */
package ad.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brilavan.ad.common.ADContainer;
import com.brilavan.ad.common.ADDefine;
import com.brilavan.ad.common.ADManager;
import com.brilavan.ad.common.ADParam;
import com.brilavan.ad.common.SDKManager;
import com.brilavan.ad.nat.NativeAdData;
import com.brilavan.core.kinetic.api.CoreManager;
import com.qapp.appunion.sdk.newapi.AdQueue;
import com.qapp.appunion.sdk.newapi.NativeData;
import com.qapp.appunion.sdk.newapi.dialog.MiniVideoDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.resid.ResourceIds;

/** The jobs A1–A7 and their rules, played through AdAgentAdapter as the host calls it. */
@RunWith(RobolectricTestRunner.class)
public class AdAgentAdapterTest {
    /**
     * Counts up across the whole run, so no two params share an id even though SDKManager is one
     * shared instance.
     */
    private static int nextId = 7000;
    private final SDKManager sdk = SDKManager.getInstance();
    private Activity activity;
    private ADContainer container;

    @Before
    public void setUp() {
        // Drops ads queued by an earlier test, so a code with nothing queued really loads as a
        // failure.
        AdQueue.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Core and SDK are bound to this test's fresh activity, and the adapter is registered
        // before init.
        CoreManager.getInstance().init(activity);
        sdk.registerAdapter(new AdAgentAdapter());
        sdk.init(activity.getApplication());
        // Opened views end up in this activity, which is why the tests find them with
        // activity.findViewById.
        container = new ADContainer(activity);
    }

    /**
     * values may be null; icon tests pass x, y, width, height and positionName through it as
     * strings.
     */
    private static ADParam param(String type, String code, String openType, Map<String, String> values) {
        return new ADParam("adagent", nextId++, type, code, openType, values);
    }

    private ADParam load(String type, String code, String openType) {
        ADParam param = param(type, code, openType, null);
        // The host call goes through the adapter's loadAD switch; the idle lets any posted load
        // callback finish before the status is read.
        sdk.loadAD(param);
        idle();
        return param;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A failed open carries the result FAIL and the message the agent set, which an empty string
     * can also match.
     */
    private static void assertFail(ADParam param, String msg) {
        assertEquals(ADDefine.ADResult.FAIL, param.getResult());
        assertEquals(msg, param.getError().msg);
    }

    /**
     * A full run: the open's result is SUCCESS and the status has become Closed after the close.
     */
    private static void assertOpenedThenClosed(ADParam param) {
        assertEquals(ADDefine.ADResult.SUCCESS, param.getResult());
        assertEquals(ADParam.ADItemStaus_Closed, param.getStatus());
    }

    @Test
    public void a1InterstitialShowsAndReportsClickAndClose() {
        // The ad must be queued before the load, since the load only succeeds when an ad waits
        // under its code.
        AdQueue.queue("plaque1");
        ADParam param = load("plaque", "plaque1", "plaque");
        assertEquals(ADParam.ADItemStaus_LoadSuccess, param.getStatus());

        sdk.openAD(param, container);
        idle();
        assertTrue(AdQueue.lastShown().isShowing());
        assertEquals(1, param.getShows());
        AdQueue.clickContent();
        assertEquals(1, param.getClicks());
        // A click alone gives no open result yet; SUCCESS comes only when the ad closes.
        assertNull(param.getResult());
        AdQueue.clickClose();
        assertOpenedThenClosed(param);
    }

    @Test
    public void a2RewardVideoRewardsOnlyOnceFinished() {
        // The video runs 3000 ms, and the reward is granted only when all of it has played.
        AdQueue.queueVideo("video1", 3000);
        ADParam param = load("video", "video1", "video");
        assertEquals(ADParam.ADItemStaus_LoadSuccess, param.getStatus());

        sdk.openAD(param, container);
        idle();
        assertEquals(1, param.getShows());
        // At 2900 ms, 100 ms short of the end, there is no reward; the next 100 ms reaches 3000 ms
        // and grants it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse(param.isRewarded());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(param.isRewarded());
        AdQueue.clickClose();
        assertOpenedThenClosed(param);
    }

    @Test
    public void a3InterstitialVideoOpensAndCloses() {
        AdQueue.queue("pv1");
        ADParam param = load("plaqueVideo", "pv1", "plaqueVideo");
        assertEquals(ADParam.ADItemStaus_LoadSuccess, param.getStatus());

        sdk.openAD(param, container);
        idle();
        assertEquals(1, param.getShows());
        AdQueue.clickClose();
        assertOpenedThenClosed(param);
    }

    @Test
    public void a4BannerLoadsAtOpenAndCloseRemovesIt() {
        // The banner load succeeds with nothing queued, and the ad queued after the load is the
        // one that open fetches.
        ADParam param = load("banner", "banner1", "banner");
        assertEquals(ADParam.ADItemStaus_LoadSuccess, param.getStatus());

        AdQueue.queue("banner1");
        sdk.openAD(param, container);
        idle();
        View banner = activity.findViewById(ResourceIds.dn_id_banner);
        assertNotNull(banner);
        assertEquals(ADDefine.ADResult.SUCCESS, param.getResult());
        assertEquals(1, param.getShows());
        banner.performClick();
        assertEquals(1, param.getClicks());

        sdk.closeAD(param);
        // Closing detaches the banner view itself from its parent.
        assertNull(banner.getParent());
        assertEquals(ADParam.ADItemStaus_Closed, param.getStatus());
    }

    @Test
    public void a5IconIsPlacedFromTheValuesAndClosed() {
        Map<String, String> values = new HashMap<>();
        values.put("x", "10");
        values.put("y", "20");
        values.put("width", "100");
        values.put("height", "50");
        // positionName "chouj" selects the view id dn_id_icon_chouj; width 100, height 50, x 10
        // and y 20 come back unchanged as size and margins.
        values.put("positionName", "chouj");
        ADParam param = param("icon", "icon1", "icon", values);
        AdQueue.queue("icon1");
        sdk.loadAD(param);
        idle();
        assertEquals(ADParam.ADItemStaus_LoadSuccess, param.getStatus());

        sdk.openAD(param, container);
        idle();
        View icon = activity.findViewById(ResourceIds.dn_id_icon_chouj);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) icon.getLayoutParams();
        assertEquals(100, lp.width);
        assertEquals(50, lp.height);
        assertEquals(10, lp.leftMargin);
        assertEquals(20, lp.topMargin);
        assertEquals(ADDefine.ADResult.SUCCESS, param.getResult());

        sdk.closeAD(param);
        assertNull(activity.findViewById(ResourceIds.dn_id_icon_chouj));
        assertEquals(ADParam.ADItemStaus_Closed, param.getStatus());
    }

    @Test
    public void a6NativeDataRegisterClickShowAndClose() {
        Bitmap logo = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        // Every field is filled; video(true) is what turns the render type into "video" below,
        // even though renderType says miniVideo.
        NativeData ad = new NativeData().title("T").desc("D").iconUrl("http://icon").logo(logo)
                .images("a", "b").buttonText("Go").type(1).renderType("miniVideo").video(true);
        AdQueue.queueNative("msg1", ad);
        ADParam param = load("msg", "msg1", "msg");

        NativeAdData data = param.getNativeAdData();
        assertEquals(ADParam.ADItemStaus_LoadSuccess, param.getStatus());
        assertEquals("T", data.getTittle());
        assertEquals("D", data.getDesc());
        assertEquals("http://icon", data.getIconBitmapUrl());
        assertSame(logo, data.getAdLogo());
        assertEquals("[a, b]", data.getImageList().toString());
        assertEquals("Go", data.getButtonText());
        assertEquals("video", data.getRenderType());
        assertSame(ad.getMediaView(), data.getMediaView());
        StringBuilder heard = new StringBuilder();
        data.setMediaListener(new com.brilavan.ad.nat.NativeData.MediaListener() {
            public void onVideoLoad() { }
            public void onVideoError(int code, String message) { }
            public void onVideoAdStartPlay() { }
            public void onVideoAdPaused() { }
            public void onVideoAdComplete() { heard.append("complete;"); }
        });
        data.setDownloadListener(new com.brilavan.ad.nat.NativeData.DownloadListener() {
            public void downloadActive(int progress) { heard.append("active ").append(progress).append(';'); }
            public void downloadFailed(int code, String message) { }
            public void downloadFinished() { }
        });
        // Firing the ad's own listeners reaches the host's listeners in order, so play finish
        // becomes complete and downloading at 40 becomes active 40.
        ad.getVideoListener().onVideoPlayFinish();
        ad.getDownLoadListener().onDownloading(40, "");
        assertEquals("complete;active 40;", heard.toString());

        FrameLayout view = new FrameLayout(activity);
        // Registering the view counts one show, and the click that follows counts one click.
        data.registerAd(view, new ArrayList<View>(), null);
        assertSame(view, ad.getRegisteredView());
        assertEquals(1, param.getShows());
        view.performClick();
        assertEquals(1, param.getClicks());
        // A type 1 ad loaded with openType msg opens no MiniVideoDialog; compare the banner
        // openType case at the end.
        assertFalse(ShadowDialog.getLatestDialog() instanceof MiniVideoDialog);

        // Closing the native param destroys this ad, unlike the empty ad in the test further down.
        param.nativeClose();
        assertTrue(ad.isDestroyed());
        assertEquals(ADParam.ADItemStaus_Closed, param.getStatus());
    }

    @Test
    public void a7OtherTypesAreNotOpened() {
        // natSplash has no case in openAD, so it reaches openUnsupported and fails with the
        // adapter's fixed message.
        ADParam param = param("natSplash", "other1", "natSplash", null);
        sdk.openAD(param, container);
        assertFail(param, "不支持在模块里面展示");
    }

    @Test
    public void loadsAndOpensFailWithoutAdOrContainerAndConsumeTheAd() {
        // Nothing is queued under "none", so each load fails and opening the unloaded plaque or
        // video fails with the agent's null message.
        ADParam unloaded = load("plaque", "none", "plaque");
        assertEquals(ADParam.ADItemStaus_LoadFail, unloaded.getStatus());
        sdk.openAD(unloaded, container);
        assertFail(unloaded, "interstitial is null");
        ADParam video = load("video", "none", "video");
        sdk.openAD(video, container);
        assertFail(video, "rewardVideo is null");
        assertEquals(ADParam.ADItemStaus_LoadFail, load("msg", "none", "msg").getStatus());

        AdQueue.queue("plaque2");
        AdQueue.queue("pv2");
        ADParam plaque = load("plaque", "plaque2", "plaque");
        ADParam plaqueVideo = load("plaqueVideo", "pv2", "plaqueVideo");
        ADParam banner = load("banner", "banner2", "banner");
        AdQueue.queue("banner2");
        // A null container fails every one of these opens, the banner included, before anything is
        // shown.
        for (ADParam param : new ADParam[]{plaque, plaqueVideo, banner}) {
            sdk.openAD(param, null);
            assertFail(param, "ADContainer is null");
        }
        // The failed open used up the loaded plaque, so a second open with a real container finds
        // no interstitial.
        sdk.openAD(plaque, container);
        assertFail(plaque, "interstitial is null");
        sdk.openAD(plaqueVideo, container);
        // The plaque video is used up as well: nothing is shown, shows stay at 0 and the open
        // fails.
        idle();
        assertNull(AdQueue.lastShown());
        assertEquals(0, plaqueVideo.getShows());
        assertFail(plaqueVideo, "interstitialVideo is null");
    }

    @Test
    public void aRewardVideoClosedBeforeItsEndFails() {
        // A 2000 ms video is closed at 1000 ms; the further 2000 ms of idling passes its end
        // without a reward, and the open fails while the status is still Closed.
        AdQueue.queueVideo("video2", 2000);
        ADParam param = load("video", "video2", "video");
        sdk.openAD(param, container);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        AdQueue.clickClose();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(param.isRewarded());
        assertFail(param, "Video is not complete");
        assertEquals(ADParam.ADItemStaus_Closed, param.getStatus());
    }

    @Test
    public void aBannerLoadedAfterItsSlotClosedFailsTheOpen() {
        ADParam param = load("banner", "banner3", "banner");
        AdQueue.queue("banner3");
        // The close comes before idling, so the banner that arrives afterwards fails the open with
        // an empty message and is never added.
        sdk.openAD(param, container);
        sdk.closeAD(param);
        idle();
        assertFail(param, "");
        assertNull(activity.findViewById(ResourceIds.dn_id_banner));
    }

    @Test
    public void iconWrapsContentWithoutValuesAndTakesItsIdByPositionName() {
        View[] icons = new View[2];
        String[] positions = {"mini_video", "shop"};
        // Two icons with only positionName: "mini_video" gets its own id and "shop" gets none.
        for (int i = 0; i < 2; i++) {
            Map<String, String> values = new HashMap<>();
            values.put("positionName", positions[i]);
            ADParam param = param("icon", "icon2", "icon", values);
            AdQueue.queue("icon2");
            sdk.loadAD(param);
            idle();
            sdk.openAD(param, container);
            // Each open adds one frame to the content view in open order, with the icon as its
            // first child, so child i belongs to the i-th open.
            ViewGroup frame = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content))
                    .getChildAt(i);
            icons[i] = frame.getChildAt(0);
        }
        assertSame(icons[0], activity.findViewById(ResourceIds.dn_id_icon_mini_video));
        assertEquals(View.NO_ID, icons[1].getId());
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) icons[0].getLayoutParams();
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, lp.width);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, lp.height);
        // With no values, width and height are WRAP_CONTENT and both margins are -2.
        assertEquals(-2, lp.leftMargin);
        assertEquals(-2, lp.topMargin);
    }

    @Test
    public void aNativeWithoutVideoOrTitleRendersSingleImageAndIsNotDestroyed() {
        // An empty ad has no video and no title; it renders as SignleImg with no media view, and
        // closing it does not destroy it.
        NativeData ad = new NativeData();
        AdQueue.queueNative("msg2", ad);
        ADParam param = load("msg", "msg2", "msg");
        assertEquals("SignleImg", param.getNativeAdData().getRenderType());
        assertNull(param.getNativeAdData().getMediaView());

        param.nativeClose();
        assertFalse(ad.isDestroyed());
    }

    @Test
    public void aTypeOneClickOnABannerOpenShowsTheMiniVideoDialogUntilDismissed() {
        NativeData plain = new NativeData().title("plain");
        NativeData mini = new NativeData().title("mini").type(1);
        // Two ads under one code are taken in queue order: plain goes to the first load and mini
        // to the second, both with openType banner.
        AdQueue.queueNative("msg3", plain, mini);
        ADParam plainParam = load("msg", "msg3", "banner");
        ADParam miniParam = load("msg", "msg3", "banner");

        FrameLayout plainView = new FrameLayout(activity);
        plainParam.getNativeAdData().registerAd(plainView, new ArrayList<View>(), null);
        plainView.performClick();
        assertFalse(ShadowDialog.getLatestDialog() instanceof MiniVideoDialog);

        FrameLayout miniView = new FrameLayout(activity);
        miniParam.getNativeAdData().registerAd(miniView, new ArrayList<View>(), null);
        // A type 1 ad loaded with openType banner opens a MiniVideoDialog for its own data on
        // click and sets ADManager's icon dialog flag.
        miniView.performClick();
        MiniVideoDialog dialog = (MiniVideoDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertSame(mini, dialog.getNativeData());
        assertTrue(ADManager.getInstance().isIconDialog());

        // The like-loaded flag is set by hand so the test can see dismissal reset it together with
        // the icon dialog flag.
        NativeInteractionListener listener = (NativeInteractionListener) mini.getInteractionListener();
        listener.registerListener.loadListener.likeData.setLoadLike(true);
        dialog.dismiss();
        idle();
        assertFalse(ADManager.getInstance().isIconDialog());
        assertFalse(listener.registerListener.loadListener.likeData.isLoadLike());

        // After the core is re-initialised with a new activity, the next click builds its dialog
        // on that activity rather than the one that was current at register time.
        Activity recreated = Robolectric.buildActivity(Activity.class).setup().get();
        CoreManager.getInstance().init(recreated);
        miniView.performClick();
        ContextWrapper window = (ContextWrapper) ShadowDialog.getLatestDialog().getContext();
        assertSame(recreated, window.getBaseContext());
    }
}
