/*
 * Maps a task's action type to a worker. Because BaseWorker registers its events in its
 * constructor, creating a worker here also registers it.
 */
package com.alibaba.wireless.rehoboam.v3.worker;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.alibaba.wireless.rehoboam.v3.data.TaskBean;
import com.taobao.tao.log.TLog;

import logging.GlobalFlags;

/**
 * 不同的 actionType 对应触发后的类型
 * 不支持的类型在 {@link GlobalFlags#isDebuggable()} 时抛出异常，否则默认为 {@link PopWorker}
 */
public class WorkFactory {
	//生产worker
	public static BaseWorker createWorker(@NonNull TaskBean bean, @NonNull Fragment fragment) {
		// Unknown types throw only in debuggable builds and otherwise fall back to a PopWorker; a
		// null action type fails in the string switch.
		switch (bean.getActionType()) {
			case "rhb_pop":
				return new PopWorker(bean, fragment);
			case "rhb_inner":
				return new InnerWorker(bean, fragment);
			default:
				if (GlobalFlags.isDebuggable()) {
					TLog.logi("WorkFactory", "不支持的actionType");
					throw new RuntimeException("不支持的actionType");
				} else {
					//防止崩溃
					return new PopWorker(bean, fragment);
				}
		}
	}

}
