/*
 * Keeps a list of event names that must not be reported. init first loads the list cached in MMKV,
 * then, when CfgUtils allows it, hands TaskManager a request that sends app and device identifiers
 * as Base64 JSON. On a 200 reply with a non-empty names array, that request replaces the list and
 * caches it again. isBlack checks each event name against a fixed ad-load pattern and then against
 * this list.
 */
package com.brilavan.kafka.util;

import android.text.TextUtils;

import com.brilavan.core.common.net.HttpClient;
import com.brilavan.core.common.net.HttpResponse;
import com.brilavan.core.common.pattern.SingletonParent;
import com.brilavan.core.common.task.TaskManager;
import com.brilavan.core.common.utils.Base64Util;
import com.brilavan.core.common.utils.LogUtil;
import com.brilavan.core.common.utils.MMKVUtils;
import com.brilavan.core.kinetic.common.param.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventBlack extends SingletonParent {

    /**
     * Replaced whole by the fetch, and cleared and refilled in place by loadBlackList; it starts
     * empty, so before init only the ad-load pattern blocks anything.
     */
    private volatile ArrayList<String> blackList=new ArrayList<>();

    public static EventBlack getInstance() {
        return SingletonParent.getInstance(EventBlack.class);
    }

    public void init() {
        // Loads the cache before the gate so the last stored list applies even in the three-hour
        // windows where no fetch is made.
        loadBlackList();
        if(! CfgUtils.isCfgEnable()) return;
        TaskManager.getInstance().runProxy(new Runnable() {
            @Override
            public void run() {
                LogUtil.i("tj-kafka","EventBlack ");
                HttpClient httpClient=new HttpClient();
                JSONObject params=new JSONObject();

                // A failure while adding a field is only logged; the request still goes out with
                // the fields added before it.
                try {
                    params.put("appid", Utils.get_appid());
                    params.put("pid", Utils.get_prjid());
                    params.put("cha_id", Utils.getChannel());
                    params.put("Imei", Utils.get_imei());
                    params.put("oaid", Utils.get_oaid());
                    params.put("lsn", Utils.get_c_lsn());
                }catch (Throwable e){
                    e.printStackTrace();
                }
                HttpResponse response= httpClient.get("https://cfg.sdkvendor.example/getBlackSdkEvent" + "?value=" +Base64Util.encode(params.toString()));
                if(response.getCode() == 200 && !TextUtils.isEmpty(response.getBody())){
                    // 解析
                    try {
                        JSONObject json=new JSONObject(response.getBody());
                        if(json.has("names")){
                            JSONArray jsonArray=json.getJSONArray("names");
                            // A missing or empty names array leaves both the in-memory list and
                            // the cache unchanged, so this reply can't empty the list.
                            if(jsonArray != null && jsonArray.length() > 0){
                                // The new list is filled on this worker thread and then swapped in
                                // whole, so isBlack on other threads sees the old or the new one.
                                ArrayList<String> names=new ArrayList<>();
                                for(int i=0;i < jsonArray.length();i++){
                                    names.add(jsonArray.getString(i));
                                }
                                blackList=names;
                                // 缓存下来
                                MMKVUtils.putString("sdk_kafka_black",jsonArray.toString());
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    private void loadBlackList(){
        String json= MMKVUtils.getString("sdk_kafka_black","");
        if( ! TextUtils.isEmpty(json)){
            try {
                JSONArray array=new JSONArray(json);
                if(array.length() > 0) {
                    // Only a non-empty cached array replaces the current contents; unparsable JSON
                    // is logged and leaves them as they were.
                    blackList.clear();
                    for(int i=0;i<array.length();i++){
                        blackList.add(array.getString(i));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    public boolean isBlack(String name){
        // Blocks by pattern regardless of the list, e.g. ad_splash_default_load matches; name must
        // be non-null.
        if(name.startsWith("ad_")&&name.endsWith("_default_load")){
            LogUtil.i("tj-kafka","isBlack :  "+name+" remove load event ");
            return true;
        }
        // Exact, case-sensitive match against the names from the last reply or the cache.
        if(blackList != null && blackList.contains(name)){
            LogUtil.i("tj-kafka","isBlack  "+name+" is in black ");
            return true;
        }
        return false;
    }

}
