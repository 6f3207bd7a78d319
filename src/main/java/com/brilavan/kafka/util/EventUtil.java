/*
 * Collects event maps into EventObject batches and posts them with OkHttp from one loop thread
 * that the constructor starts. addEvent fills currentEvent and moves it to sendQueue at five
 * events, or after every event near midnight; the loop posts each queued batch every 50 ms and
 * moves failed ones to retryEvents, which checkAndReport resends under each batch's backoff.
 * currentEvent is shared by callers and the loop through the synchronized methods, and the two
 * queues are copy-on-write lists, so the loop iterates snapshots while removing entries.
 */
package com.brilavan.kafka.util;

import android.text.TextUtils;

import com.brilavan.core.common.pattern.SingletonParent;
import com.brilavan.core.common.utils.LogUtil;
import com.brilavan.core.kinetic.api.CoreManager;

import java.net.Proxy;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class EventUtil extends SingletonParent {
    /**
     * Batches whose first send failed, resent by checkAndReport until one succeeds or their
     * attempts run out.
     */
    private final CopyOnWriteArrayList<EventObject> retryEvents = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<EventObject> sendQueue = new CopyOnWriteArrayList<>();
    private String wifissid = "";
    private String carrier = "";
    private String mac = "";
    private String iswifi = "0";
    EventObject currentEvent = new EventObject();
    /**
     * Time currentEvent was last archived; the loop archives a partial batch once this is 60 s
     * old.
     */
    private long lastReportTime = System.currentTimeMillis();
    private String bigDataUrl = "";
    /**
     * Set by onPause and cleared at the end of the next housekeeping pass, which it makes run at
     * once.
     */
    private boolean paused = false;
    private final OkHttpClient httpClient;

    public static EventUtil getInstance() {
        return SingletonParent.getInstance(EventUtil.class);
    }

    public EventUtil() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(10L, TimeUnit.SECONDS);
        builder.readTimeout(10L, TimeUnit.SECONDS);
        builder.writeTimeout(10L, TimeUnit.SECONDS);
        builder.proxy(Proxy.NO_PROXY);
        httpClient = builder.build();
        // The send loop runs as soon as the singleton is created, before any event exists.
        start();
    }

    /**
     * force resends every pending batch regardless of backoff. Forced sends do not count as an
     * attempt.
     */
    private void checkAndReport(boolean force) {
        LogUtil.i("tj-kafka","checkAndReprot   ： fouce  =  "+force);
        for (final EventObject next : retryEvents) {
            int checkReportEnable = next.checkReportEnable();
            if (checkReportEnable == -1) {
                retryEvents.remove(next);
            } else if (checkReportEnable == 1 || force) {
                // sendReport is synchronous, so the callback has already run, and removed the
                // batch on success, before report() is recorded.
                sendReport(next.toString(), new ResultCallback() {
                    public void onResult(boolean success) {
                        if (success) {
                            retryEvents.remove(next);
                        }
                    }
                });
                if (!force) {
                    next.report();
                }
            }
        }
    }

    private String getReportUrl() {
        // The bigData config value is read until a non-empty one is found, then kept for the life
        // of the instance; without one the fixed endpoint is used.
        if (TextUtils.isEmpty(bigDataUrl)&&CoreManager.getInstance().getMMConfig() != null && !TextUtils.isEmpty(CoreManager.getInstance().getMMConfig().getValue("bigData", ""))) {
            bigDataUrl = CoreManager.getInstance().getMMConfig().getValue(
                    "bigData", "");
        }
        if (TextUtils.isEmpty(bigDataUrl)) {
            return "https://d.sdkvendor.example/v2/postSdkData";
        }
        return bigDataUrl;
    }

    // 返回值：0 失败，1 成功，2 成功且耗时不足2秒
    private int sendReport(String data, ResultCallback resultCallback) {
        long startTime = System.currentTimeMillis();
        boolean reported = false;
        try {
            LogUtil.d("tj-kafka","report ");
            RequestBody body = RequestBody.create(data.getBytes(), MediaType.parse("application/octet-stream"));
            Request.Builder builder = new Request.Builder();
            builder.url(getReportUrl());
            builder.post(body);
            Request request = builder.build();
            // Any exception, including a timeout after 10 s, leaves reported false; only HTTP 200
            // counts, whatever the body says.
            Response response = httpClient.newCall(request).execute();
            int code = response.code();
            String responseBody = response.body().string();
            LogUtil.d("tj-kafka","reportKafka   data  ： "+data);
            LogUtil.d("tj-kafka","reportKafka   body  ： "+responseBody);
            if (code == 200) {
                reported = true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (resultCallback != null) {
            resultCallback.onResult(reported);
        }
        // Returns 2 for a success under 2 s, e.g. 300 ms; the loop reads that as a fast network
        // and runs housekeeping early.
        if (reported && System.currentTimeMillis() - startTime < 2000) {
            return 2;
        }
        return reported ? 1 : 0;
    }

    private synchronized void archiveCurrentEvent() {
        lastReportTime = System.currentTimeMillis();
        if (currentEvent.size() > 0) {
            // An empty batch isn't queued, but lastReportTime is still reset, so the 60 s timer
            // restarts.
            sendQueue.add(currentEvent);
            currentEvent = new EventObject();
        }
    }

    public synchronized void addEvent(Map<String, Object> map) {
        try {
            // Events are dropped only when a config exists and its report value is 0; with no
            // config they are still collected.
            if (CoreManager.getInstance().getMMConfig() == null || !CoreManager.getInstance().getMMConfig().getValue("report", "").equals("0")) {
                LogUtil.i("tj-kafka","addEvent " + map.toString());
                currentEvent.addEvent(map);
                if(isRealTime()){
                    archiveCurrentEvent();
                }else{
                    if (currentEvent.size() >= 5) {
                        archiveCurrentEvent();
                    }
                }
            }

        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public String getCarrier() {
        return carrier;
    }

    public String getIswifi() {
        return iswifi;
    }

    public String getMac() {
        return mac;
    }

    public String getWifissid() {
        return wifissid;
    }

    public boolean isRealTime(){
        // Local time as HHmm, e.g. 23:58 gives 2358 and 00:03 gives 3; the window runs from 23:55
        // through 00:05 inclusive.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HHmm");
        int time = Integer.parseInt(dateFormat.format(new Date()));
        return ( time >= 2355 || time <= 5 );
    }

    public void onPause() {
        paused = true;
    }

    public void setCarrier(String str) {
        carrier = str;
    }

    public void setIswifi(String str) {
        iswifi = str;
    }

    public void setMac(String str) {
        mac = str;
    }

    public void setWifissid(String str) {
        wifissid = str;
    }

    interface ResultCallback {
        void onResult(boolean success);
    }

    public void start() {
        // 开启上报线程，负责发送队列中的事件
        new Thread() {
            public void run() {
                super.run();
                int waittime = 0;
                while (true) {
                    try {
                        sleep(50);
                        // result is reset each tick, so it is 2 only when a batch sent in this
                        // tick finished fast.
                        int result = 0;
                        for (final EventObject next : sendQueue) {
                            result = sendReport(next.toString(), new ResultCallback() {
                                public void onResult(boolean success) {
                                    if (!success) {
                                        next.report();
                                        retryEvents.add(next);
                                    }
                                }
                            });
                            // Each queued batch is removed after one try whatever the outcome; a
                            // failure has already moved it to retryEvents through the callback.
                            sendQueue.remove(next);
                        }
                        waittime += 50;
                        // result holds only the last send's outcome, so a fast last send ends
                        // the 5 s wait early.
                        if (waittime < 5000) {
                            if (!paused && result != 2) {
                            	continue;
                            }
                        }
                        waittime = 0;
                        // A partial batch is archived when 60 s have passed, when the clock has
                        // moved back, or when the app paused.
                        if (System.currentTimeMillis() - lastReportTime < 0 || System.currentTimeMillis() - lastReportTime >= 60000 || paused) {
                            archiveCurrentEvent();
                        }
                        if (retryEvents.size() > 0) {
                            // Retries are forced when paused or after a fast send, ignoring each
                            // batch's backoff.
                            checkAndReport(paused || result == 2);
                        }
                        paused = false;
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }
}
