/*
 * Fetches the network time once through TaskManager from the Date header of a connection to a
 * fixed public site and keeps it for getTime.
 */
package com.brilavan.kafka.util;

import com.brilavan.core.common.pattern.SingletonParent;
import com.brilavan.core.common.task.TaskManager;
import com.brilavan.core.common.utils.LogUtil;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class NetTimeUtils extends SingletonParent {
    /**
     * Stays 0 until a fetch succeeds, so callers must read 0 as unknown.
     */
    private volatile long netTime;

    public static NetTimeUtils getInstance() {
        return SingletonParent.getInstance(NetTimeUtils.class);
    }

    public long getTime() {
        return this.netTime;
    }

    public void init() {
        TaskManager.getInstance().runProxy(new Runnable() {
            @Override
            public void run() {
                LogUtil.i("tj-kafka","NetTimeUtils");
                try {
                    URLConnection connection = new URL("http://www.baidu.com").openConnection();
                    connection.connect();
                    // getDate gives the Date header in milliseconds since the epoch, or 0 when the
                    // reply has none; on an exception the previous value stays.
                    netTime = connection.getDate();
                    LogUtil.i("tj-kafka","nettime ：" + netTime);
                }catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
