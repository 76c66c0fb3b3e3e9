/*
 * Worker whose run does nothing: its events are still registered and triggered through BaseWorker,
 * but no action follows; WorkFactory builds it for "rhb_inner".
 */
package com.alibaba.wireless.rehoboam.v3.worker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.wireless.rehoboam.v3.data.TaskBean;

import java.util.Map;

/**
 * 不需要触发弹窗逻辑
 */
public class InnerWorker extends BaseWorker {

	public InnerWorker(@NonNull TaskBean bean, @NonNull Fragment fragment) {
		super(bean, fragment);
	}

	@Override
	public void run(@NonNull String triggerEvent, @NonNull String triggerName, @Nullable Map<String, Object> extra) {
		// 无需执行任何操作
	}
}
