/*
 * Collects LogEntity items for one page, together with its url and begin and end times, and keeps
 * a running character total in pageSize; clear empties both the list and the total.
 */
package com.alibaba.wireless.divine.support.log;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;
import java.util.LinkedList;

public class PageLog implements Serializable {

	private static transient ISurgeon $surgeonFlag;

	public String pageName;
	public LinkedList<LogEntity> entities;
	public String url;
	public long beginTime;
	public long endTime;

	// 记录page信息，更新大小。
	private int pageSize = 0;

	public PageLog() {
		entities = new LinkedList<LogEntity>();
	}

	public void addLogEntity(LogEntity entity) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1")) {
			surgeon.surgeon$dispatch("1", new Object[]{this, entity});
			return;
		}
		if(entity == null)
			return;

		// 每次添加日志前，都检查是否需要删除、腾出空间供后续填充.

		if (entities.size() >= 1000 || pageSize >= 1024) {
            // One oldest entry goes per add: at 1000 entries the count holds steady, but a large
            // entry can keep pageSize above 1024 across several adds.
            LogEntity removedEntity = entities.removeFirst();
			if (removedEntity != null) {
                // size is recomputed at removal, so text changed after an entry was added makes
                // the total drift.
                pageSize -= removedEntity.size();
			}
		}
		entities.add(entity);
		pageSize += entity.size();
	}

	public void clear(){
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "2")) {
			surgeon.surgeon$dispatch("2", new Object[]{this});
			return;
		}
		entities.clear();
		pageSize = 0;
	}
}
