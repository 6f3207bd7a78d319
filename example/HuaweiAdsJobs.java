/*
 * Runs jobs H1 to H8 against HuaweiAdapter. Each job builds ADParams with param, queues a NativeAd
 * under the param's code with NativeAdLoader.queueAd, loads it through SDKManager, and idles the
 * main looper. It then opens, touches, closes or pauses the ad and prints the state that results.
 * All jobs share one activity content view, one ADContainer and the id counter, so order matters:
 * the ADManager callback added in H5 stays registered, and H8 reads the test-mode plaque and
 * dialog left by H7. Code that only the adapter exposes, such as openSplash and the lifecycle
 * calls, goes through the adapter fetched at the start.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brilavan.ad.common.ADContainer;
import com.brilavan.ad.common.ADDefine;
import com.brilavan.ad.common.ADError;
import com.brilavan.ad.common.ADManager;
import com.brilavan.ad.common.ADParam;
import com.brilavan.ad.common.ADSourceParam;
import com.brilavan.ad.common.SDKManager;
import com.brilavan.ad.nat.NativeAdData;
import com.brilavan.core.kinetic.api.CoreManager;
import com.brilavan.huawei.adapter.HuaweiAdapter;
import com.brilavan.huawei.widget.HwNativeVideoAdActivity;
import com.brilavan.huawei.widget.NativeBannerView;
import com.brilavan.server.VendorServer;
import com.huawei.hms.ads.Image;
import com.huawei.hms.ads.nativead.MediaContent;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.huawei.openalliance.ad.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** H1..H8: Huawei native ads through HuaweiAdapter, as the host starts them. */
class HuaweiAdsJobs {
    /**
     * Starts at 100; param builds each code as "hw" plus the id, for example "hw100", so every
     * queued NativeAd is taken only by the load of its own param.
     */
    private static int nextId = 100;

    static void run(Activity activity, VendorServer server) throws Exception {
        // Fetched from SDKManager by name and cast, because openSplash, checkAD, clearTimeOutAd
        // and the pause and resume calls are made on the adapter directly.
        HuaweiAdapter adapter = (HuaweiAdapter) SDKManager.getInstance().getAdapter(HuaweiAdapter.adapterName);
        ViewGroup content = activity.findViewById(android.R.id.content);
        ADContainer container = new ADContainer(activity);

        // H1 natBanner
        ADParam banner = load("natBanner", ad(drawable()));
        // The status is read before openAD, so H1 can show both the load status and the result of
        // the open.
        int loadStatus = banner.getStatus();
        SDKManager.getInstance().openAD(banner, container);
        // Searches depth first from the content view for the banner that openAD added there.
        NativeBannerView view = find(content, NativeBannerView.class);
        String shown = "shown=" + (view.getVisibility() == View.VISIBLE) + " title=" + text(view, R.id.label_app_name)
                + " desc=" + text(view, R.id.app_tv_desc) + " source=" + text(view, R.id.source_iv) + " result=" + banner.getResult();
        // A synthetic ACTION_DOWN at (1,1) on the banner's first child; the click count is read
        // right after it.
        view.getChildAt(0).dispatchTouchEvent(down());
        int clicks = banner.getClicks();
        view.findViewById(R.id.close).performClick();
        // The image URI names a file that does not exist, so the failure shows up only at open.
        // waitFor keeps sleeping and idling until a result is set, for at most about 5 s.
        ADParam failing = load("natBanner", ad(new Image(Uri.parse("file:///nonexistent/banner.png"), 600, 300)));
        SDKManager.getInstance().openAD(failing, container);
        waitFor(() -> failing.getResult() != null);
        Example.print("H1", "load status=" + loadStatus + "; open " + shown + "; touch clicks=" + clicks
                + "; close removed=" + (view.getParent() == null) + " status=" + banner.getStatus()
                + "; image that fails to download: " + failing.getResult() + " " + failing.getError());

        // H2 natPlaque
        ADParam plaque = load("natPlaque", ad(drawable()));
        SDKManager.getInstance().openAD(plaque, container);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The plaque's root view is two parents above img_pic; its layout params give the pixel
        // size that H2 prints.
        View plaqueView = (View) dialog.findViewById(R.id.img_pic).getParent().getParent();
        String size = plaqueView.getLayoutParams().width + "x" + plaqueView.getLayoutParams().height;
        boolean showing = dialog.isShowing();
        plaqueView.dispatchTouchEvent(down());
        dialog.findViewById(R.id.btn_close).performClick();
        idle();
        // The image has neither a URI nor a drawable; H2 prints the result and error this ad
        // leaves when opened.
        ADParam noImage = load("natPlaque", ad(new Image((Uri) null, 600, 300)));
        SDKManager.getInstance().openAD(noImage, container);
        Example.print("H2", "dialog shown=" + showing + " size=" + size + "px shows=" + plaque.getShows()
                + " clicks=" + plaque.getClicks() + "; close: dismissed=" + !dialog.isShowing() + " result="
                + plaque.getResult() + " status=" + plaque.getStatus() + "; ad without image: "
                + noImage.getResult() + " " + noImage.getError());

        // H3 natVideo
        File icon = File.createTempFile("hwicon", ".png");
        icon.deleteOnExit();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", icon);
        NativeAd videoAd = ad(drawable()).setIcon(new Image(Uri.fromFile(icon), 60, 60));
        ADParam video = load("natVideo", videoAd);
        // startMuted is read from the ad's configuration after load, so it reflects whatever the
        // load put there.
        boolean muted = videoAd.getNativeAdConfiguration().getVideoConfiguration().getStartMuted();
        SDKManager.getInstance().openAD(video, container);
        // Robolectric records the intent that openAD starts instead of launching it, so the video
        // activity is built by hand from that intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        HwNativeVideoAdActivity videoActivity = Robolectric.buildActivity(HwNativeVideoAdActivity.class, intent).setup().get();
        waitFor(() -> videoActivity.iconView.getDrawable() instanceof BitmapDrawable);
        String rendered = "cta=" + videoActivity.callToActionView.getText() + " icon=" + videoActivity.iconView.getDrawable().getClass().getSimpleName()
                + " media=" + (videoActivity.mediaView.getMediaContent() == videoAd.getMediaContent()) + " shows=" + video.getShows();
        videoAd.getVideoOperator().play();
        videoActivity.findViewById(R.id.pps_close).performClick();
        String closed = "result=" + video.getResult() + " status=" + video.getStatus() + " finishing=" + videoActivity.isFinishing();
        // Opens the same param again after its screen was closed; H3 prints the result and error
        // of this second open.
        SDKManager.getInstance().openAD(video, container);
        Example.print("H3", "load startMuted=" + muted + "; open started " + intent.getComponent().getShortClassName()
                + " " + rendered + "; close " + closed + "; second open: " + video.getResult() + " " + video.getError());

        // H4 msg
        ADParam msg = load("msg", ad(drawable()));
        NativeAdData data = msg.getNativeAdData();
        FrameLayout msgContainer = new FrameLayout(activity);
        TextView child = new TextView(activity);
        msgContainer.addView(child);
        // The container is attached to the activity so that nativeClose can be seen detaching it,
        // checked as getParent() == null.
        content.addView(msgContainer);
        data.registerAd(msgContainer, Collections.<View>singletonList(child), null);
        // After registerAd, the container's first child is a wrapper; the check is that the
        // original TextView's grandparent is that wrapper.
        String wrapped = msgContainer.getChildAt(0).getClass().getSimpleName() + " holds the child="
                + (child.getParent().getParent() == msgContainer.getChildAt(0));
        msg.nativeClose();
        Example.print("H4", "data title=" + data.getTittle() + " desc=" + data.getDesc() + " button=" + data.getButtonText()
                + " render=" + data.getRenderType() + "; registerAd: " + wrapped + "; nativeClose: container removed="
                + (msgContainer.getParent() == null) + " status=" + msg.getStatus());

        // H5 natSplash
        final List<ADParam> splashes = new ArrayList<>();
        // Only params with id -1 are collected, once on native load and again on the closed
        // status. The param from openSplash with keys reports -1 as H5 prints it, while params
        // from param() never do. The first entry is therefore the loaded splash, and
        // splashes.size() - 1 counts its close events.
        ADManager.getInstance().addADParamCallback(new ADManager.ADParamCallback() {
            public void onStatusChanged(ADParam param, int status) {
                if (param.getId() == -1 && status == ADParam.ADItemStaus_Closed) {
                    splashes.add(param);
                }
            }

            public void onNativeLoaded(ADParam param) {
                if (param.getId() == -1) {
                    splashes.add(param);
                }
            }

            public void onOpenResult(ADParam param, ADDefine.ADResult result, ADError error) {
            }

            public void onClicked(ADParam param) {
            }
        });
        ADParam splashByParam = param("natSplash");
        // The ad is queued under the param's own code before openSplash, so H5 can show whether
        // native data was set on a param that was passed in.
        NativeAdLoader.queueAd(splashByParam.getCode(), ad(drawable()));
        adapter.openSplash(splashByParam, "splash");
        NativeAdLoader.queueAd("splashPos", ad(drawable()));
        // The position "splashPos" matches the code queued just above; this call goes through the
        // callback path, whose param is collected in splashes.
        adapter.openSplash("app", "splashPos", "key", "");
        idle();
        ADParam splash = splashes.get(0);
        FrameLayout splashContainer = new FrameLayout(activity);
        content.addView(splashContainer);
        splash.getNativeAdData().registerAd(splashContainer, new ArrayList<View>(), null);
        int children = splashContainer.getChildCount();
        // Touches the child at index 1, so registerAd is expected to have added at least two
        // children; the count is printed as well.
        splashContainer.getChildAt(1).dispatchTouchEvent(down());
        // Pause right after a touch, then a check for removal at once and again after 500 ms of
        // looper time, shows whether the removal is immediate or delayed.
        adapter.onPause();
        boolean removedAtOnce = splashContainer.getParent() == null;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        boolean removedLater = splashContainer.getParent() == null;
        // Two resumes in a row; the printed count of close events shows whether the second resume
        // closes the splash again.
        adapter.onResume();
        adapter.onResume();
        Example.print("H5", "openSplash(param): data=" + (splashByParam.getNativeAdData() != null) + "; openSplashWithKeys: id="
                + splash.getId() + " tracks=" + ADParam.getSplashTracks() + "; registerAd children=" + children
                + "; touch+pause removed at once=" + removedAtOnce + " after 500ms=" + removedLater
                + "; two resumes closed " + (splashes.size() - 1) + " time(s)");

        // H6 failures
        ADParam empty = load("msg", ad());
        // A null ad means nothing is queued for this code, so this load takes the failure path
        // that H6 labels as an SDK failure.
        ADParam noFill = load("natBanner", null);
        // Built but never loaded, then opened, to show the result and error of an open without a
        // load.
        ADParam notLoaded = param("natVideo");
        SDKManager.getInstance().openAD(notLoaded, container);
        Example.print("H6", "no images: " + empty.getError() + "; SDK failure: " + noFill.getError()
                + "; open without load: " + notLoaded.getResult() + " " + notLoaded.getError());

        // H7 ad test mode
        CoreManager.getInstance().getMMConfig().setValue("adTest", "1");
        // With adTest set to "1", a plaque load is enough to show the dialog and a video load
        // starts the video activity, with no openAD call. adTest is set back to "0" after these
        // two loads so later loads run normally.
        ADParam testPlaque = load("natPlaque", ad(drawable()));
        boolean testShown = ShadowDialog.getLatestDialog().isShowing();
        ADParam testVideo = load("natVideo", ad(drawable()));
        Intent testIntent = shadowOf(activity).getNextStartedActivity();
        CoreManager.getInstance().getMMConfig().setValue("adTest", "0");
        Example.print("H7", "adTest=1: natPlaque status=" + testPlaque.getStatus() + " dialog shown on load=" + testShown
                + " shows=" + testPlaque.getShows() + "; natVideo started " + (testIntent == null ? null
                : testIntent.getComponent().getShortClassName()) + " status=" + testVideo.getStatus());

        // H8 adapter lifecycle
        boolean inited = adapter.init(activity);
        adapter.applicationOnCreate(activity.getApplication());
        adapter.loadAdSource(new ADSourceParam("10001"));
        ADParam checked = load("natBanner", ad(drawable()));
        // checkAD runs once while the loaded ad is held and once after clearTimeOutAd drops it, so
        // the two statuses and the error can be compared.
        adapter.checkAD(checked);
        int kept = checked.getStatus();
        adapter.clearTimeOutAd(checked);
        adapter.checkAD(checked);
        // The latest dialog is still the test plaque from H7. Pause is expected to leave it
        // showing, and the resume after it is then checked for dismissing it.
        adapter.onPause();
        boolean stillShowing = ShadowDialog.getLatestDialog().isShowing();
        adapter.onResume();
        ADParam closing = load("msg", ad(drawable()));
        FrameLayout closeContainer = new FrameLayout(activity);
        content.addView(closeContainer);
        closing.getNativeAdData().registerAd(closeContainer, new ArrayList<View>(), null);
        // closeAD on a msg ad whose data is registered in an attached container; H8 checks that
        // the container is detached and prints the status.
        adapter.closeAD(closing);
        Example.print("H8", "init=" + inited + "; checkAD while held: status=" + kept + ", after clearTimeOutAd: status="
                + checked.getStatus() + " " + checked.getError() + "; test plaque: onPause showing=" + stillShowing
                + ", onResume dismissed=" + !ShadowDialog.getLatestDialog().isShowing() + " result=" + testPlaque.getResult()
                + " status=" + testPlaque.getStatus() + "; closeAD msg: container removed=" + (closeContainer.getParent() == null)
                + " status=" + closing.getStatus());
    }

    /**
     * Each call takes the next id and uses it for the code "hw" + id. openType equals the type,
     * and no values are passed.
     */
    private static ADParam param(String type) {
        int id = nextId++;
        return new ADParam(HuaweiAdapter.adapterName, id, type, "hw" + id, type, null);
    }

    /**
     * A null ad skips queueing, so the load finds nothing under its code; this is H6's failure
     * case. Idling afterwards lets the load's callbacks run before the caller reads status.
     */
    private static ADParam load(String type, NativeAd ad) {
        ADParam param = param(type);
        if (ad != null) {
            NativeAdLoader.queueAd(param.getCode(), ad);
        }
        SDKManager.getInstance().loadAD(param);
        idle();
        return param;
    }

    /**
     * Always sets the same text fields, an icon whose file does not exist, and a MediaContent. The
     * images are the varargs given, so ad() with no arguments builds an ad whose image list is
     * empty.
     */
    private static NativeAd ad(Image... images) {
        return new NativeAd().setTitle("Title").setDescription("Desc").setCallToAction("Install").setAdSource("HW")
                .setIcon(new Image(Uri.parse("file:///nonexistent/icon.png"), 60, 60))
                .setImages(new ArrayList<>(Arrays.asList(images))).setMediaContent(new MediaContent());
    }

    /**
     * An in-memory 600x300 red image with no URI, so showing it needs no file or network access.
     */
    private static Image drawable() {
        return new Image(new ColorDrawable(Color.RED), 600, 300);
    }

    private static String text(View view, int id) {
        // String.valueOf turns a null text into "null" rather than throwing.
        return String.valueOf(((TextView) view.findViewById(id)).getText());
    }

    private static MotionEvent down() {
        // Down and event times are both the current uptime; a single ACTION_DOWN at (1,1) with no
        // meta state, enough for the views to count a touch.
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Returns the first match in depth-first child order, the starting view included, or null
        // if none is found.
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
        // Runs every main-looper task that is due now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 250 rounds of a 20 ms sleep and an idle, about 5 s in all. The sleep gives other
        // threads time and the idle runs what they posted. It returns quietly on timeout, so
        // callers print whatever state is left.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
    }
}
