/*
 * Decides once per process whether the remote blacklist fetch may run: it allows it only when no
 * stored timestamp exists or the stored one is over three hours from now, then stores the current
 * time.
 */
package com.brilavan.kafka.util;

import com.brilavan.core.common.utils.MMKVUtils;

/**
 * 远程配置类
 */

public class CfgUtils {
	private static int state = -1;

	public static boolean isCfgEnable() {
		if (state != -1) {
			return state == 1;
		} else if (MMKVUtils.getLong("sdk_kafka_black_time",0) != 0
				&& Math.abs(System.currentTimeMillis() - MMKVUtils.getLong("sdk_kafka_black_time",0)) <= 3 * 60 * 60
				* 1000) {
			// 上一次的配置还没有到期，用之前缓存下的值
			state = 0;
		} else {
			// 超过3小时 重新获取配置
			 MMKVUtils.putLong("sdk_kafka_black_time",System.currentTimeMillis());		// 缓存当前时间
			 state = 1;
		}
		return state == 1;
	}
}
