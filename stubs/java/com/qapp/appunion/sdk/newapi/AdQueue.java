// Test-facing helper for the stand-ins of the qapp appunion ad SDK (an ad service), written for
// this project. Not a class of the SDK itself: tests queue ads here, the stand-ins take them.
package com.qapp.appunion.sdk.newapi;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

/**
 * One FIFO queue of ads per code (the String code given to an ad's constructor). Every load takes
 * the next entry queued for its code; with nothing queued the load fails with "no ad for code X".
 * Load results and show events are posted to the main looper; clicks and closes are reported
 * synchronously from the view's click handler.
 */
public final class AdQueue {
    /** Id and tag of the clickable content of a shown dialog, and tag of banner and icon views. */
    public static final int CONTENT_ID = View.generateViewId();
    public static final String CONTENT_TAG = "qapp_ad_content";
    /** Id and tag of the close control of a shown dialog and of a banner view. */
    public static final int CLOSE_ID = View.generateViewId();
    public static final String CLOSE_TAG = "qapp_ad_close";
    /** Length of a reward video queued with {@link #queue(String)} or as native data. */
    public static final long DEFAULT_VIDEO_LENGTH_MS = 1000;

    private static final Object MARKER = new Object();
    private static final Map<String, Deque<Object>> ADS = new HashMap<>();
    private static Dialog lastShown;

    private AdQueue() {
    }

    /** Queues an ad with no content: enough for interstitial, interstitial video, banner, icon. */
    public static void queue(String code) {
        add(code, MARKER);
    }

    /** Queues a reward video that finishes lengthMs after it is shown. */
    public static void queueVideo(String code, long lengthMs) {
        add(code, lengthMs);
    }

    /** Queues native ads (one entry each); an icon load uses one as the icon's data. */
    public static void queueNative(String code, NativeData... ads) {
        for (NativeData ad : ads) {
            add(code, ad);
        }
    }

    /** Number of entries still queued for the code. */
    public static int pending(String code) {
        Deque<Object> q = ADS.get(code);
        return q == null ? 0 : q.size();
    }

    /** The interstitial, interstitial video or reward video dialog shown last, or null. */
    public static Dialog lastShown() {
        return lastShown;
    }

    /** Presses the close control of the last shown dialog. */
    public static void clickClose() {
        lastShown.findViewById(CLOSE_ID).performClick();
    }

    /** Clicks the content of the last shown dialog. */
    public static void clickContent() {
        lastShown.findViewById(CONTENT_ID).performClick();
    }

    /** Empties every queue and forgets the last shown dialog. */
    public static void reset() {
        ADS.clear();
        lastShown = null;
    }

    private static void add(String code, Object entry) {
        ADS.computeIfAbsent(code, k -> new ArrayDeque<>()).add(entry);
    }

    // ---- used by the stand-ins ----

    /** Takes the next entry for the code: null if none, else MARKER, a Long or a NativeData. */
    public static Object take(String code) {
        Deque<Object> q = ADS.get(code);
        return q == null ? null : q.poll();
    }

    public static String noAd(String code) {
        return "no ad for code " + code;
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void postDelayed(Runnable r, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(r, delayMs);
    }

    /**
     * Shows a plain dialog: clicking its content runs onClick; its close control dismisses it and
     * runs onClose (once).
     */
    public static Dialog showDialog(Context context, Runnable onClick, Runnable onClose) {
        final Dialog dialog = new Dialog(context);
        FrameLayout root = new FrameLayout(context);
        View content = new View(context);
        content.setId(CONTENT_ID);
        content.setTag(CONTENT_TAG);
        content.setOnClickListener(v -> onClick.run());
        root.addView(content, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(context);
        close.setText("X");
        close.setId(CLOSE_ID);
        close.setTag(CLOSE_TAG);
        final boolean[] closed = {false};
        close.setOnClickListener(v -> {
            if (closed[0]) {
                return;
            }
            closed[0] = true;
            dialog.dismiss();
            onClose.run();
        });
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        dialog.setContentView(root);
        dialog.setCancelable(false);
        dialog.show();
        lastShown = dialog;
        return dialog;
    }
}
