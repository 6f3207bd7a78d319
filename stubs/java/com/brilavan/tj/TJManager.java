// Stand-in for the SDK core's TJManager (the host, not to be had here): the host's tracking, which
// hands each event that EventBlack does not block to EventUtil.
package com.brilavan.tj;

import android.content.Context;

import com.brilavan.kafka.util.EventBlack;
import com.brilavan.kafka.util.EventUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TJManager {
    private static final TJManager INSTANCE = new TJManager();
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static TJManager getInstance() {
        return INSTANCE;
    }

    public void event(Context context, String name) {
        event(context, name, null);
    }

    public void event(Context context, String name, HashMap<String, String> props) {
        events.add(name);
        if (EventBlack.getInstance().isBlack(name)) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        if (props != null) {
            map.putAll(props);
        }
        map.put("event", name);
        map.put("time", System.currentTimeMillis());
        EventUtil.getInstance().addEvent(map);
    }

    /** The names of every event tracked so far, blocked or not. */
    public List<String> getEvents() {
        return events;
    }
}
