/*
 * Holds one batch of events with a snapshot of device and app fields, plus the retry state used
 * when that batch is resent. addEvent builds the payload on the first call and appends each event
 * map to its events array; toString serializes it, adding retry fields once report has been
 * called. report and checkReportEnable work as a pair: report counts an attempt and records its
 * time, and checkReportEnable turns that count into a doubling wait with a cap of five attempts.
 */
package com.brilavan.kafka.util;

import android.os.Build;
import android.text.TextUtils;

import com.brilavan.core.common.utils.MMKVUtils;
import com.brilavan.core.kinetic.api.CoreManager;
import com.brilavan.core.kinetic.common.param.Utils;
import com.brilavan.core.kinetic.jni.MmChnlManager;
import com.brilavan.core.kinetic.mdid.MdidManager;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventObject {
    /**
     * Number of recorded send attempts; written into the payload as retrytimes and driving the
     * backoff.
     */
    private int retryTimes = 0;
    private long lastReportTime = 0;
    private long firstReportTime = 0;
    /**
     * Null until the first addEvent, so an unused batch does no identifier lookups and size and
     * toString treat it as empty.
     */
    private JSONObject payload;

    /**
     * 构造参数
     */
    private JSONObject buildPayload() {
        JSONObject jsonObject = new JSONObject();
        try {
            long currentTimeMillis = System.currentTimeMillis();
            jsonObject.put("idfa", "");
            jsonObject.put("oaid", Utils.get_oaid());
            jsonObject.put("uuid", Utils.get_uuid());
            jsonObject.put("android_id", Utils.get_androidid());
            // Before core init the identifier fields are sent as empty strings rather than looked
            // up.
            if (CoreManager.getInstance().isInited()) {
                jsonObject.put("lsn", Utils.get_c_lsn());
                jsonObject.put("imei", Utils.get_imei());
                String lsnNew = Utils.get_dnid();
                jsonObject.put("lsn_new", lsnNew);
                if(!TextUtils.isEmpty(lsnNew)){
                	jsonObject.put("lsn_model", MdidManager.getInstance().getOther());
                }
            } else {
                jsonObject.put("lsn", "");
                jsonObject.put("imei", "");
				jsonObject.put("lsn_new", "");
				jsonObject.put("lsn_model", "");
            }
            if (!TextUtils.isEmpty(MmChnlManager.getValueForKey("sid"))) {
                jsonObject.put("userTag", MmChnlManager.getValueForKey("sid"));
            } else {
                jsonObject.put("userTag", "");
            }

            // isNewUser is 1 when under 24 h have passed since the stored launch time; with no
            // stored time the default 0 gives a huge difference, so it is 0.
            if (currentTimeMillis - MMKVUtils.getLong("sdk_kafka_launch_time",0) >= 86400000L) {
                jsonObject.put("isNewUser", "0");
            } else {
                jsonObject.put("isNewUser", "1");
            }
            jsonObject.put("appid", Utils.get_appid());
            jsonObject.put("channel", Utils.getChannel());
            jsonObject.put("sub_channel", Utils.getSubChannel());
            jsonObject.put("pid", Utils.get_prjid());
            jsonObject.put("ver", Utils.get_app_ver());
            jsonObject.put("os", "Android");
            jsonObject.put("os_version", Build.VERSION.RELEASE);
            jsonObject.put("brand", Build.BRAND);
            jsonObject.put("model", Build.MODEL);
            jsonObject.put("city", "");
            jsonObject.put("country", "");
            jsonObject.put("ip", "");
            jsonObject.put("wifissid", EventUtil.getInstance().getWifissid());
            jsonObject.put("carrier", EventUtil.getInstance().getCarrier());
            jsonObject.put("mac", EventUtil.getInstance().getMac());
            jsonObject.put("pn", Utils.get_package_name());
            jsonObject.put("buy_id", Utils.getNormalBuyID());
            jsonObject.put("buy_act", Utils.getNormalBuyAct());
            jsonObject.put("is_wifi", EventUtil.getInstance().getIswifi());
            jsonObject.put("timestamp", currentTimeMillis);
            // Built before any attempt, so this is normally 0; toString overwrites it with the
            // current count.
            jsonObject.put("retrytimes", "" + retryTimes);
            jsonObject.put("events", new JSONArray());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public void addEvent(Map<String, Object> map) {
        if (payload == null) {
            payload = buildPayload();
        }
        try {
            payload.getJSONArray("events").put(new JSONObject(map));
            // eventsize is a string copy of the array length, refreshed after every append.
            payload.put("eventsize", "" + payload.getJSONArray("events").length());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断当前事件是否需要上报
     * @return -1 不再上报，0 暂不上报，1 可以上报
     */
    public int checkReportEnable() {
        // 最多上报5次
        if (retryTimes > 4) {
            return -1;
        }
        // 计算阶梯时间
        int backoff = 0;
        // The wait doubles per attempt: 1 attempt gives 60000 ms, 2 gives 2 min, 3 gives 4 min, 4
        // gives 8 min; the fifth attempt makes retryTimes 5 and the next check returns -1.
        if (retryTimes > 0) {
            backoff = (int) Math.pow(2, retryTimes - 1) * 60 * 1000;
        }
        // If the clock moves back the difference turns negative, so a batch with a non-zero
        // backoff waits until the clock passes lastReportTime again.
        if (System.currentTimeMillis() - lastReportTime < backoff) {
            return 0;
        }
        return 1;
    }

    /**
     * 记录一次上报
     */
    public void report() {
        lastReportTime = System.currentTimeMillis();
        // Set only on the first attempt, so subtimes in toString measures from it.
        if (firstReportTime == 0) {
            firstReportTime = lastReportTime;
        }
        retryTimes++;
    }

    public int size() {
        try {
            if (payload != null) {
                return payload.getJSONArray("events").length();
            } else {
                return 0;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public String toString() {
        if (payload == null) {
            return "";
        }
        if (retryTimes > 0) {
            try {
                payload.put("retrytimes", "" + retryTimes);
                // subtimes is whole seconds since the first attempt, clamped to 0..960, e.g. 20
                // minutes gives 1200 and is sent as 960.
                int subTime = (int) (System.currentTimeMillis() - firstReportTime) / 1000;
                if (subTime > 960) {
                    subTime = 960;
                } else if (subTime < 0) {
                    subTime = 0;
                }
                payload.put("subtimes", "" + subTime);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return payload.toString();
    }
}
