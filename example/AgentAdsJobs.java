/*
 * Drives the ad agent registered as "adagent" through SDKManager in jobs A1 to A7 and prints one
 * line per job from what the ADParams, views, dialogs and AdQueue report. Each job queues canned
 * responses on AdQueue, loads params through load, opens or closes them in one shared ADContainer,
 * and steps the Robolectric main looper so posted callbacks run before anything is read. Queue
 * calls must come before the load or open that takes their response. The jobs run in a fixed order
 * on one activity, so views and dialogs left by one job can still be found by the next.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import app.resid.ResourceIds;

import com.brilavan.ad.common.ADContainer;
import com.brilavan.ad.common.ADManager;
import com.brilavan.ad.common.ADParam;
import com.brilavan.ad.common.SDKManager;
import com.brilavan.ad.nat.NativeAdData;
import com.brilavan.server.VendorServer;
import com.qapp.appunion.sdk.newapi.AdQueue;
import com.qapp.appunion.sdk.newapi.NativeData;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** Jobs A1–A7: the second ad agent through AdAgentAdapter ("adagent") on the qapp SDK stand-in. */
class AgentAdsJobs {
    /**
     * Starts at 9100 and goes up by one for each ADParam built here, through load or in A7, so no
     * two params in this class share an id; HuaweiAdsJobs counts from 100, so the ranges stay
     * apart unless it builds 9000 params.
     */
    private static int nextId = 9100;

    static void run(Activity activity, VendorServer server) throws Exception {
        SDKManager sdk = SDKManager.getInstance();
        ADContainer container = new ADContainer(activity);
        // Reset once, before the first queue call, so the responses below are taken in the order
        // they are queued.
        AdQueue.reset();

        AdQueue.queue("agent_plaque");
        // The "agent_plaque" response queued just above is what lets this load succeed; load has
        // already idled, so getStatus shows the load's outcome.
        ADParam plaque = load("plaque", "agent_plaque", "plaque", null);
        String loaded = "load status=" + plaque.getStatus();
        sdk.openAD(plaque, container);
        idle();
        boolean shown = AdQueue.lastShown().isShowing();
        AdQueue.clickContent();
        AdQueue.clickClose();
        String closed = plaque.toString();
        // Opens the plaque a second time after it was clicked and closed; A1 prints the error
        // message this reopen leaves on the param.
        sdk.openAD(plaque, container);
        // Nothing is queued for "agent_none", so this is the failing load; its error message after
        // the open below is printed as well.
        ADParam unloaded = load("plaque", "agent_none", "plaque", null);
        String failedLoad = "failed load (status " + unloaded.getStatus() + ") open: ";
        sdk.openAD(unloaded, container);
        AdQueue.queue("agent_plaque");
        ADParam noContainer = load("plaque", "agent_plaque", "plaque", null);
        // A freshly loaded plaque is opened with a null container, and A1 prints the error this
        // leaves.
        sdk.openAD(noContainer, null);
        Example.print("A1", loaded + ", dialog shown=" + shown + ", after click and close: " + closed
                + "; reopen: " + plaque.getError().msg + "; " + failedLoad + unloaded.getError().msg + "; no container: " + noContainer.getError().msg);

        // Two video responses are queued, both 2000 ms long, because both params are loaded before
        // either is opened and each load takes one response.
        AdQueue.queueVideo("agent_video", 2000);
        AdQueue.queueVideo("agent_video", 2000);
        ADParam video = load("video", "agent_video", "video", null);
        ADParam skipped = load("video", "agent_video", "video", null);
        sdk.openAD(video, container);
        // Looper time is advanced in steps: 1000 ms to read the reward flag halfway through, then
        // another 1000 ms to reach the full 2000 ms before closing. The second video is closed
        // after only 500 ms.
        idleFor(1000);
        boolean rewardedEarly = video.isRewarded();
        idleFor(1000);
        AdQueue.clickClose();
        sdk.openAD(skipped, container);
        idleFor(500);
        AdQueue.clickClose();
        Example.print("A2", "rewarded at 1s=" + rewardedEarly + ", finished: " + video + "; closed at 0.5s: " + skipped);

        AdQueue.queue("agent_pv");
        ADParam plaqueVideo = load("plaqueVideo", "agent_pv", "plaqueVideo", null);
        sdk.openAD(plaqueVideo, container);
        idle();
        AdQueue.clickClose();
        Example.print("A3", "load then open, close: " + plaqueVideo);

        // The banner is loaded before any "agent_banner" response exists; the response is queued
        // only at the open, so load status and open behaviour are reported separately.
        ADParam banner = load("banner", "agent_banner", "banner", null);
        String bannerLoad = "load status=" + banner.getStatus();
        AdQueue.queue("agent_banner");
        sdk.openAD(banner, container);
        idle();
        // The opened banner is found by its resource id in the activity's view tree; after
        // closeAD, A4 prints whether it still has a parent.
        View bannerView = activity.findViewById(ResourceIds.dn_id_banner);
        bannerView.performClick();
        String opened = banner.toString();
        sdk.closeAD(banner);
        ADParam late = load("banner", "agent_banner", "banner", null);
        AdQueue.queue("agent_banner");
        // Open and close run back to back with no idle between them, so the queued response can
        // only arrive after the close; the following idle delivers it and A4 prints the param's
        // state.
        sdk.openAD(late, container);
        sdk.closeAD(late);
        idle();
        Example.print("A4", bannerLoad + ", open: dn_id_banner in container, " + opened + "; close: attached="
                + (bannerView.getParent() != null) + " " + banner + "; closed before it arrived: " + late);

        // The x, y, width and height values are expected to end up as the icon's layout params,
        // and positionName selects which icon view id is used, as the lookups below show.
        Map<String, String> values = new HashMap<>();
        values.put("x", "30");
        values.put("y", "40");
        values.put("width", "120");
        values.put("height", "90");
        values.put("positionName", "chouj");
        // Two icon responses for the two icon loads below. The second icon gets only a
        // positionName, so A5 shows the layout it falls back to.
        AdQueue.queue("agent_icon");
        AdQueue.queue("agent_icon");
        ADParam icon = load("icon", "agent_icon", "icon", values);
        Map<String, String> miniValues = new HashMap<>();
        miniValues.put("positionName", "mini_video");
        ADParam miniIcon = load("icon", "agent_icon", "icon", miniValues);
        sdk.openAD(icon, container);
        sdk.openAD(miniIcon, container);
        idle();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) activity.findViewById(ResourceIds.dn_id_icon_chouj).getLayoutParams();
        FrameLayout.LayoutParams miniLp = (FrameLayout.LayoutParams) activity.findViewById(ResourceIds.dn_id_icon_mini_video).getLayoutParams();
        sdk.closeAD(icon);
        sdk.closeAD(miniIcon);
        Example.print("A5", "chouj icon " + lp.width + "x" + lp.height + " at " + lp.leftMargin + "," + lp.topMargin
                + "; mini_video icon (no values) " + miniLp.width + "x" + miniLp.height + " at " + miniLp.leftMargin
                + "," + miniLp.topMargin + "; after close present=" + (activity.findViewById(ResourceIds.dn_id_icon_chouj) != null)
                + " " + icon);

        // One native item has every field set plus a video flag; the other has only a title and
        // type 1. Both are queued together for "agent_msg".
        NativeData ad = new NativeData().title("Agent title").desc("Agent desc").iconUrl("http://127.0.0.1/icon.png")
                .logo(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)).images("http://127.0.0.1/a.png")
                .buttonText("Play").type(1).renderType("miniVideo").video(true);
        NativeData miniAd = new NativeData().title("Mini").type(1);
        AdQueue.queueNative("agent_msg", ad, miniAd);
        ADParam msg = load("msg", "agent_msg", "msg", null);
        // Same code, but openType "banner": A6 shows that the type 1 item opens as a banner and
        // that clicking it brings up a dialog.
        ADParam msgBanner = load("msg", "agent_msg", "banner", null);
        NativeAdData data = msg.getNativeAdData();
        FrameLayout msgView = new FrameLayout(activity);
        data.registerAd(msgView, new ArrayList<View>(), null);
        msgView.performClick();
        FrameLayout miniView = new FrameLayout(activity);
        msgBanner.getNativeAdData().registerAd(miniView, new ArrayList<View>(), null);
        miniView.performClick();
        // Reads the newest dialog's class and state and ADManager's icon-dialog flag. Dismissing
        // it and idling then shows whether the flag is cleared.
        String dialog = ShadowDialog.getLatestDialog().getClass().getSimpleName() + " shown="
                + ShadowDialog.getLatestDialog().isShowing() + " iconDialog=" + ADManager.getInstance().isIconDialog();
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        msg.nativeClose();
        Example.print("A6", "NativeAdData " + data.getTittle() + "/" + data.getDesc() + "/" + data.getIconBitmapUrl()
                + "/" + data.getImageList() + "/" + data.getButtonText() + " render=" + data.getRenderType()
                + " media=" + (data.getMediaView() != null) + " video listener=" + (ad.getVideoListener() != null)
                + " download listener=" + (ad.getDownLoadListener() != null) + "; registered=" + (ad.getRegisteredView() == msgView)
                + ", after click " + msg + "; type 1 opened as banner, click: " + dialog + ", dismissed: iconDialog="
                + ADManager.getInstance().isIconDialog() + "; native close destroyed=" + ad.isDestroyed());

        // Built by hand and never loaded, so A7 shows how the agent answers an open of the
        // natSplash type.
        ADParam other = new ADParam("adagent", nextId++, "natSplash", "agent_other", "natSplash", null);
        sdk.openAD(other, container);
        Example.print("A7", "open natSplash: " + other);
    }

    /**
     * Every param here uses adapter name "adagent" and the next id; values may be null. Idling
     * after loadAD lets the load's posted callbacks finish, so callers can read status right away.
     */
    private static ADParam load(String type, String code, String openType, Map<String, String> values) {
        ADParam param = new ADParam("adagent", nextId++, type, code, openType, values);
        SDKManager.getInstance().loadAD(param);
        idle();
        return param;
    }

    /**
     * Runs every task that is due now on the main looper without moving its clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves the main looper's clock forward by ms, running each task that falls due in that span;
     * A2 uses this to time video playback.
     */
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
