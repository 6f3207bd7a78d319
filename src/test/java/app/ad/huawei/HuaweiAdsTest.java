/*
 * Plays Huawei native ads through SDKManager and HuaweiAdapter, which send every call to the
 * shared NativeAdHolder and its HuaweiNativeAgent. NativeAdLoader hands out the NativeAd queued
 * under a slot code. Each test queues an ad under a fresh param's code, loads through the host,
 * idles the main looper, opens with a container, and checks the views, result, status, shows,
 * clicks and error codes. Images behind file URIs load on a worker thread, so those checks poll
 * with waitFor. Across the tests, -10 marks an open or check with no data, -20 with an SDK code
 * marks a load or image failure, and -13 marks an ad without images.
 */
package app.ad.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilavan.ad.common.ADContainer;
import com.brilavan.ad.common.ADDefine;
import com.brilavan.ad.common.ADError;
import com.brilavan.ad.common.ADManager;
import com.brilavan.ad.common.ADParam;
import com.brilavan.ad.common.SDKManager;
import com.brilavan.ad.nat.NativeAdData;
import com.brilavan.core.kinetic.api.CoreManager;
import com.brilavan.huawei.adapter.HuaweiAdapter;
import com.brilavan.huawei.widget.HwNativeVideoAdActivity;
import com.brilavan.huawei.widget.NativeBannerView;
import com.huawei.hms.ads.Image;
import com.huawei.hms.ads.nativead.MediaContent;
import com.huawei.hms.ads.nativead.MediaView;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.huawei.hms.ads.nativead.NativeView;
import com.huawei.openalliance.ad.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * Huawei native ads as the host plays them, through SDKManager and HuaweiAdapter. The holder lives
 * for the whole sandbox: each param has its own id and slot.
 */
@RunWith(RobolectricTestRunner.class)
public class HuaweiAdsTest {
    /**
     * Slot codes are built from this counter, so an ad queued for one param is never taken by
     * another.
     */
    private static int nextId = 1000;
    private final HuaweiAdapter adapter = new HuaweiAdapter();
    private Activity activity;
    private ViewGroup content;

    @Before
    public void setUp() {
        // Drops ads left queued by an earlier test, so an empty slot meets no fill.
        NativeAdLoader.clearQueue();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = activity.findViewById(android.R.id.content);
        CoreManager.getInstance().init(activity);
        // Test mode is off, so a load only loads; h7 turns it on to open at load time.
        CoreManager.getInstance().getMMConfig().setValue("adTest", "0");
        SDKManager.getInstance().registerAdapter(adapter);
        SDKManager.getInstance().init(activity.getApplication());
    }

    @Test
    public void h1BannerShowsClicksClosesAndFailsOnImage404() throws Exception {
        // A drawable-backed image needs no download, so the banner is ready as soon as it opens.
        ADParam p = load("natBanner", ad(drawableImage()));
        assertEquals(ADParam.ADItemStaus_LoadSuccess, p.getStatus());
        SDKManager.getInstance().openAD(p, new ADContainer(activity));
        NativeBannerView banner = find(content, NativeBannerView.class);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The banner's three text views carry title, description and ad source, which read "T",
        // "D" and "S".
        assertEquals("T D S", ((TextView) banner.findViewById(R.id.label_app_name)).getText() + " "
                + ((TextView) banner.findViewById(R.id.app_tv_desc)).getText() + " " + ((TextView) banner.findViewById(R.id.source_iv)).getText());
        assertTrue(((ImageView) banner.findViewById(R.id.resource_icon)).getDrawable() instanceof ColorDrawable);
        assertEquals(ADDefine.ADResult.SUCCESS, p.getResult());
        // A touch-down on the banner's first child is counted as a click.
        banner.getChildAt(0).dispatchTouchEvent(down());
        assertEquals(1, p.getClicks());
        // The close button detaches the banner and reports Closed.
        banner.findViewById(R.id.close).performClick();
        assertNull(banner.getParent());
        assertEquals(ADParam.ADItemStaus_Closed, p.getStatus());

        // An image at a missing file fails the open with -20 and SDK code 404 once the background
        // download answers.
        ADParam q = load("natBanner", ad(uriImage("file:///nonexistent/ad.png")));
        SDKManager.getInstance().openAD(q, new ADContainer(activity));
        waitFor(() -> q.getResult() != null);
        assertError(q.getError(), "-20", "404");

        // The banner attaches to the activity of the container it is opened with, not the one from
        // setUp.
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        SDKManager.getInstance().openAD(load("natBanner", ad(drawableImage())), new ADContainer(next));
        assertNotNull(find(next.findViewById(android.R.id.content), NativeBannerView.class));
    }

    @Test
    public void h2PlaqueSizedFromImageShowsClicksAndCloses() {
        ADParam p = load("natPlaque", ad(drawableImage()));
        SDKManager.getInstance().openAD(p, new ADContainer(activity));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(1, p.getShows());
        // The native view is the image's grandparent; its layout params carry the computed dialog
        // size.
        View nativeView = (View) dialog.findViewById(R.id.img_pic).getParent().getParent();
        // 320px wide portrait screen at mdpi: 90% of it, the image's 2:1 ratio, plus 115dp of text.
        assertEquals(288, nativeView.getLayoutParams().width);
        // The height is the image part, 288 / 2 = 144, plus 115 for the text.
        assertEquals(144 + 115, nativeView.getLayoutParams().height);
        nativeView.dispatchTouchEvent(down());
        assertEquals(1, p.getClicks());
        dialog.findViewById(R.id.btn_close).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(ADDefine.ADResult.SUCCESS, p.getResult());
        assertEquals(ADParam.ADItemStaus_Closed, p.getStatus());

        // An image with neither URI nor drawable fails the open with -20 and -1.
        ADParam q = load("natPlaque", ad(new Image((Uri) null, 600, 300)));
        SDKManager.getInstance().openAD(q, new ADContainer(activity));
        assertError(q.getError(), "-20", "-1");
        // No new dialog was shown for the failed plaque.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void h3VideoOpensOnceInItsActivity() throws Exception {
        NativeAd ad = ad(drawableImage()).setIcon(new Image(Uri.fromFile(png()), 60, 60));
        ADParam p = load("natVideo", ad);
        // A natVideo load asks for the video to start muted.
        assertTrue(ad.getNativeAdConfiguration().getVideoConfiguration().getStartMuted());
        SDKManager.getInstance().openAD(p, new ADContainer(activity));
        // The open starts HwNativeVideoAdActivity; the NativeAd reaches the activity through
        // NativeAdHolder, as the next test shows by passing only the param in the intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(HwNativeVideoAdActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<HwNativeVideoAdActivity> controller = Robolectric.buildActivity(HwNativeVideoAdActivity.class, intent).setup();
        HwNativeVideoAdActivity video = controller.get();
        assertSame(ad, video.nativeView.getNativeAd());
        assertSame(ad.getMediaContent(), video.mediaView.getMediaContent());
        assertEquals("Go", video.callToActionView.getText().toString());
        assertEquals(1, p.getShows());
        // The icon comes from a real png file, so its bitmap is decoded off the main thread and
        // polled for.
        waitFor(() -> video.iconView.getDrawable() instanceof BitmapDrawable);
        assertTrue(video.iconView.getDrawable() instanceof BitmapDrawable);
        // The close counter is registered before the close click, so it sees exactly the close
        // caused by finishing the activity.
        int[] closes = closesOf(p);
        video.findViewById(R.id.pps_close).performClick();
        assertTrue(video.isFinishing());
        controller.pause().stop().destroy();
        assertEquals(1, closes[0]);
        assertEquals(ADDefine.ADResult.SUCCESS, p.getResult());
        assertEquals(ADParam.ADItemStaus_Closed, p.getStatus());

        // The first open used up the ad, so a second open fails with -10 and starts no activity.
        SDKManager.getInstance().openAD(p, new ADContainer(activity));
        assertError(p.getError(), "-10", "");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void videoFinishReportsSuccessOnlyAfterTheEnd() {
        NativeAd ad = ad(drawableImage()).setIcon(new Image(new ColorDrawable(Color.BLUE), 60, 60));
        // Destroyed without playing, the video gives no result; played and then destroyed, it
        // gives SUCCESS. Both runs end Closed.
        for (boolean played : new boolean[] {false, true}) {
            ADParam p = param("natVideo");
            NativeAdHolder.getInstance().setNativeAd(ad);
            // The param travels to the activity as the AD_PARAM extra.
            Intent intent = new Intent(activity, HwNativeVideoAdActivity.class).putExtra("AD_PARAM", p);
            ActivityController<HwNativeVideoAdActivity> video = Robolectric.buildActivity(HwNativeVideoAdActivity.class, intent).setup();
            if (played) {
                ad.getVideoOperator().play();
            }
            video.pause().stop().destroy();
            assertEquals(played ? ADDefine.ADResult.SUCCESS : null, p.getResult());
            assertEquals(ADParam.ADItemStaus_Closed, p.getStatus());
        }
    }

    @Test
    public void h4MsgDataRegistersIntoNativeViewAndCloseRemovesContainer() {
        NativeAd ad = ad(drawableImage());
        ADParam p = load("msg", ad);
        NativeAdData data = p.getNativeAdData();
        assertEquals("T", data.getTittle());
        assertEquals("Go", data.getButtonText());
        FrameLayout container = new FrameLayout(activity);
        TextView child = new TextView(activity);
        container.addView(child);
        content.addView(container);
        // registerAd inserts a NativeView as the container's child with the original child two
        // levels below it, and the listed child becomes the call-to-action view.
        data.registerAd(container, Collections.<View>singletonList(child), null);
        NativeView nativeView = (NativeView) container.getChildAt(0);
        assertSame(nativeView, child.getParent().getParent());
        assertSame(ad, nativeView.getNativeAd());
        assertSame(child, nativeView.getCallToActionView());
        // Closing the native param removes the whole container from the content view.
        p.nativeClose();
        assertNull(container.getParent());
        assertEquals(ADParam.ADItemStaus_Closed, p.getStatus());
    }

    @Test
    public void h5SplashTouchRemovesViewOnPauseAndClosesOnceOnResume() {
        final List<ADParam> loaded = new ArrayList<>();
        final int[] closed = {0};
        ADManager.getInstance().addADParamCallback(new ADManager.ADParamCallback() {
            public void onStatusChanged(ADParam param, int status) {
                // Only closes of id -1 params that were delivered as native loads are counted,
                // which singles out the splash opened by keys.
                if (param.getId() == -1 && status == ADParam.ADItemStaus_Closed && loaded.contains(param)) {
                    closed[0]++;
                }
            }

            public void onNativeLoaded(ADParam param) {
                loaded.add(param);
            }

            public void onOpenResult(ADParam param, ADDefine.ADResult result, ADError error) {
            }

            public void onClicked(ADParam param) {
            }
        });
        ADParam byParam = param("natSplash");
        NativeAdLoader.queueAd(byParam.getCode(), ad(drawableImage()));
        // Opening by param takes the ad queued under the param's own code.
        adapter.openSplash(byParam, "splash");
        NativeAdLoader.queueAd("splashPos" + byParam.getId(), ad(drawableImage()));
        // Opening by keys uses the position id as the slot code under an id -1 param.
        adapter.openSplash("app", "splashPos" + byParam.getId(), "key", "");
        idle();
        assertNotNull(byParam.getNativeAdData());
        // The two loads may arrive in either order, so the id -1 one is picked out.
        ADParam splash = loaded.get(0).getId() == -1 ? loaded.get(0) : loaded.get(1);
        // A load by keys is tracked as "huawei:LOADDATA:" followed by the position id.
        assertTrue(ADParam.getSplashTracks().contains("huawei:LOADDATA:splashPos" + byParam.getId()));

        FrameLayout container = new FrameLayout(activity);
        content.addView(container);
        splash.getNativeAdData().registerAd(container, new ArrayList<View>(), null);
        // Registering the splash adds a touch view as the container's second child.
        View touchView = container.getChildAt(1);
        // Without a touch, pausing and waiting 600 ms keeps the view, and resuming closes nothing.
        adapter.onPause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        adapter.onResume();
        assertSame(content, container.getParent());
        assertEquals(0, closed[0]);

        // After a touch, pausing removes the view only after a delay: it is still there right
        // after idling and gone 500 ms later.
        touchView.dispatchTouchEvent(down());
        adapter.onPause();
        idle();
        assertSame(content, container.getParent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(container.getParent());
        adapter.onResume();
        // Resuming twice still closes the splash only once.
        adapter.onResume();
        assertEquals(1, closed[0]);
    }

    @Test
    public void h6FailuresNoImagesSdkFailureAndOpenWithoutLoad() {
        // An ad without images fails the load with -13 and an empty SDK code; with nothing queued
        // the load fails with -20 and the no-fill code.
        assertError(load("msg", ad()).getError(), "-13", "");
        assertError(load("natBanner", null).getError(), "-20", String.valueOf(NativeAdLoader.ERROR_NO_FILL));
        // Opening any native type with nothing loaded fails with -10 and an empty SDK code.
        for (String type : Arrays.asList("natBanner", "natPlaque", "natVideo", "natSplash")) {
            ADParam p = param(type);
            SDKManager.getInstance().openAD(p, new ADContainer(activity));
            assertEquals(type, ADDefine.ADResult.FAIL, p.getResult());
            assertError(p.getError(), "-10", "");
        }
    }

    @Test
    public void h7AdTestModeOpensOnLoad() {
        // With test mode on, each load opens at once in the current activity: the plaque dialog
        // shows and counts, the video activity starts, and the splash is added with SUCCESS.
        CoreManager.getInstance().getMMConfig().setValue("adTest", "1");
        ADParam plaque = load("natPlaque", ad(drawableImage()));
        assertEquals(ADParam.ADItemStaus_LoadSuccess, plaque.getStatus());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, plaque.getShows());
        ADParam video = load("natVideo", ad(drawableImage()));
        assertEquals(HwNativeVideoAdActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        ADParam splash = load("natSplash", ad(drawableImage()));
        assertEquals(ADDefine.ADResult.SUCCESS, splash.getResult());
        assertNotNull(find(content, NativeView.class));
        // Dismisses the plaque dialog opened by test mode and idles so its close callbacks run.
        ShadowDialog.getLatestDialog().dismiss();
        idle();
    }

    @Test
    public void h8AdapterLifecycle() {
        assertTrue(adapter.init(activity));
        ADParam p = load("natPlaque", ad(drawableImage()));
        // checkAD keeps a loaded param while its data is held; once clearTimeOutAd drops the data,
        // checkAD fails it with -10.
        adapter.checkAD(p);
        assertEquals(ADParam.ADItemStaus_LoadSuccess, p.getStatus());
        adapter.clearTimeOutAd(p);
        adapter.checkAD(p);
        assertError(p.getError(), "-10", "");

        ADParam shown = load("natPlaque", ad(drawableImage()));
        SDKManager.getInstance().openAD(shown, new ADContainer(activity));
        int[] closes = closesOf(shown);
        // Pausing leaves the plaque dialog up; resuming releases it, dismissing the dialog and
        // closing the param exactly once.
        adapter.onPause();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        adapter.onResume();
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(ADParam.ADItemStaus_Closed, shown.getStatus());
        assertEquals(1, closes[0]);

        ADParam msg = load("msg", ad(drawableImage()));
        FrameLayout container = new FrameLayout(activity);
        content.addView(container);
        msg.getNativeAdData().registerAd(container, new ArrayList<View>(), null);
        // Closing a msg through the host removes the container it was registered into.
        SDKManager.getInstance().closeAD(msg);
        assertNull(container.getParent());
        assertEquals(ADParam.ADItemStaus_Closed, msg.getStatus());
    }

    @Test
    public void renderTypeAndImageListByImages() {
        // One image renders as SignleImg with its URI as the image list; two drawable images
        // render as GroupImgs with no list.
        ADParam one = load("msg", ad(uriImage("file:///a.png")));
        assertEquals("SignleImg", one.getNativeAdData().getRenderType());
        assertEquals(Collections.singletonList("file:///a.png"), one.getNativeAdData().getImageList());
        ADParam two = load("msg", ad(drawableImage(), drawableImage()));
        assertEquals("GroupImgs", two.getNativeAdData().getRenderType());
        assertNull(two.getNativeAdData().getImageList());
    }

    @Test
    public void registerViewWrapsByContainerTypeAndVideoNeedsMediaView() {
        NativeAdData data = load("msg", ad(drawableImage())).getNativeAdData();
        // Each host type gets a wrapper of the same class around its old child, and a NativeView
        // becomes the host's only child.
        ViewGroup[] hosts = {new FrameLayout(activity), new LinearLayout(activity), new RelativeLayout(activity), new GridLayout(activity)};
        Class<?>[] wrappers = {FrameLayout.class, LinearLayout.class, RelativeLayout.class, GridLayout.class};
        for (int i = 0; i < hosts.length; i++) {
            View child = new View(activity);
            hosts[i].addView(child);
            data.registerAd(hosts[i], new ArrayList<View>(), null);
            assertEquals(1, hosts[i].getChildCount());
            assertSame(wrappers[i], child.getParent().getClass());
            assertTrue(hosts[i].getChildAt(0) instanceof NativeView);
        }
        // In a FrameLayout the NativeView is centred by gravity, and in a RelativeLayout by
        // CENTER_IN_PARENT.
        assertEquals(android.view.Gravity.CENTER, ((FrameLayout.LayoutParams) hosts[0].getChildAt(0).getLayoutParams()).gravity);
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) hosts[2].getChildAt(0).getLayoutParams())
                .getRule(RelativeLayout.CENTER_IN_PARENT));

        // A separate agent is loaded directly; a null container makes loadNativeVideo only load.
        HuaweiNativeAgent agent = new HuaweiNativeAgent();
        ADParam video = param("natVideo");
        NativeAd ad = ad(drawableImage());
        NativeAdLoader.queueAd(video.getCode(), ad);
        agent.loadNativeVideo(video, null);
        idle();
        NativeAdData videoData = agent.nativeDataMap.get(video.getId());
        // A video load renders as "video" with a MediaView that holds the ad's media content, and
        // the NativeView is given that media view.
        assertEquals("video", videoData.getRenderType());
        FrameLayout host = new FrameLayout(activity);
        videoData.registerAd(host, new ArrayList<View>(), null);
        NativeView nativeView = (NativeView) host.getChildAt(0);
        assertSame(videoData.getMediaView(), nativeView.getMediaView());
        assertSame(ad, nativeView.getNativeAd());
        assertSame(ad.getMediaContent(), ((MediaView) videoData.getMediaView()).getMediaContent());
        // Once the media view is a plain View, registering fails with -10 and the NativeView gets
        // no media view.
        videoData.setMediaView(new View(activity));
        FrameLayout other = new FrameLayout(activity);
        videoData.registerAd(other, new ArrayList<View>(), null);
        assertError(video.getError(), "-10", "");
        assertNull(((NativeView) other.getChildAt(0)).getMediaView());
    }

    @Test
    public void bannerLayoutByOrientationAndConfiguredSize() {
        // In portrait with no values the banner root matches the parent's width and is 55 high;
        // configured width 300 and height 100 are used as given.
        ViewGroup.LayoutParams portrait = bannerRoot(activity, null);
        assertEquals(-1, portrait.width);
        assertEquals(55, portrait.height);
        ViewGroup.LayoutParams sized = bannerRoot(activity, new HashMap<>(Map.of("width", "300", "height", "100")));
        assertEquals(300, sized.width);
        assertEquals(100, sized.height);
        // Later activities are built in landscape, where the default height is 50.
        RuntimeEnvironment.setQualifiers("+land");
        assertEquals(50, bannerRoot(Robolectric.buildActivity(Activity.class).setup().get(), null).height);
    }

    @Test
    public void plaqueWaitsForItsImageThenShowsOrFails() throws Exception {
        // With a file image the dialog shows at once, but the show is counted only after the image
        // has loaded.
        ADParam p = load("natPlaque", ad(new Image(Uri.fromFile(png()), 600, 300)));
        SDKManager.getInstance().openAD(p, new ADContainer(activity));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(0, p.getShows());
        waitFor(() -> p.getShows() > 0);
        assertEquals(1, p.getShows());
        dialog.dismiss();
        idle();

        // A missing file fails the open with -20 and 404, and no show is counted.
        ADParam q = load("natPlaque", ad(new Image(Uri.parse("file:///nonexistent/plaque.png"), 600, 300)));
        SDKManager.getInstance().openAD(q, new ADContainer(activity));
        waitFor(() -> q.getResult() != null);
        assertError(q.getError(), "-20", "404");
        assertEquals(0, q.getShows());
    }

    private static ViewGroup.LayoutParams bannerRoot(Activity activity, Map<String, String> values) {
        // An id 0 param that is never loaded; the banner's first child carries the root layout
        // params.
        ADParam p = new ADParam(HuaweiAdapter.adapterName, 0, "natBanner", "c", "natBanner", values);
        return new NativeBannerView(activity, ad(drawableImage()), p).getChildAt(0).getLayoutParams();
    }

    /** Counts the closed statuses that the host is told of for p. */
    private static int[] closesOf(ADParam p) {
        // An array, so the anonymous callback can increment the count the caller reads.
        final int[] closes = {0};
        ADManager.getInstance().addADParamCallback(new ADManager.ADParamCallback() {
            public void onStatusChanged(ADParam param, int status) {
                // Compared by identity, so only this exact param counts.
                if (param == p && status == ADParam.ADItemStaus_Closed) {
                    closes[0]++;
                }
            }

            public void onNativeLoaded(ADParam param) {
            }

            public void onOpenResult(ADParam param, ADDefine.ADResult result, ADError error) {
            }

            public void onClicked(ADParam param) {
            }
        });
        return closes;
    }

    private static ADParam param(String type) {
        int id = nextId++;
        // The slot code is unique to the id, for example "slot1000" for the first param.
        return new ADParam(HuaweiAdapter.adapterName, id, type, "slot" + id, type, null);
    }

    /** Queues ad (none when null) for a new param of type, loads it through the host and idles. */
    private static ADParam load(String type, NativeAd ad) {
        ADParam p = param(type);
        if (ad != null) {
            // With a null ad nothing is queued, so the load meets no fill.
            NativeAdLoader.queueAd(p.getCode(), ad);
        }
        SDKManager.getInstance().loadAD(p);
        idle();
        return p;
    }

    private static NativeAd ad(Image... images) {
        // Every ad has title T, description D, call to action Go, source S, an icon at a missing
        // file, the given images and empty media content.
        return new NativeAd().setTitle("T").setDescription("D").setCallToAction("Go").setAdSource("S")
                .setIcon(new Image(Uri.parse("file:///nonexistent/icon.png"), 60, 60))
                .setImages(new ArrayList<>(Arrays.asList(images))).setMediaContent(new MediaContent());
    }

    private static Image drawableImage() {
        return new Image(new ColorDrawable(Color.RED), 600, 300);
    }

    private static Image uriImage(String uri) {
        return new Image(Uri.parse(uri), 600, 300);
    }

    /**
     * A real 4 by 4 png, deleted on exit, for file-URI images that must actually decode.
     */
    private static File png() throws Exception {
        File file = File.createTempFile("hwad", ".png");
        file.deleteOnExit();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    private static MotionEvent down() {
        // A touch-down at (1, 1) with time 0, which is enough for the views to count a click.
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
    }

    private static void assertError(ADError error, String code, String sdkCode) {
        assertEquals(code, error.code);
        assertEquals(sdkCode, error.sdkCode);
    }

    /**
     * Depth-first search in child order, returning the first view of the type, or null when there
     * is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Image downloads run on a worker thread and answer on the main looper. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 250 rounds of 20 ms, about 5 seconds, idling after each sleep so answers posted to
        // the main looper run; on timeout it returns quietly and the next assertion fails.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
    }
}
