/*
 * Loads a fixed whitelist of experiment keys from the local experiment database into the cache
 * held by the ExperimentManager singleton, either on the calling thread or as a background task.
 * getInstance returns one lazily created loader whose constructor fills experimentKeys. load
 * checks the process, runs an ExperimentCacheLoader over that same set, then calls
 * ExperimentManager2.initDeviceInfo. The cache loader removes each key it matches, so the shared
 * set shrinks as experiments are cached and a later load looks only for keys not yet found. Each
 * method except the constructor first offers its call to the $surgeonFlag hook and returns through
 * it when that method id is supported.
 */
package abtest2;

import android.content.Context;

import com.alibaba.evo.EVO;
import com.alibaba.evo.internal.bucketing.model.ExperimentV5;
import com.alibaba.evo.internal.database.ExperimentDO;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.ut.abtest.internal.ABContext;
import com.alibaba.ut.abtest.internal.bucketing.ExperimentBuilder;
import com.alibaba.ut.abtest.internal.bucketing.ExperimentCache;
import com.alibaba.ut.abtest.internal.bucketing.ExperimentManager;
import com.alibaba.ut.abtest.internal.bucketing.model.ExperimentType;
import com.alibaba.ut.abtest.internal.database.WhereCondition;
import com.alibaba.ut.abtest.internal.database.WhereConditionCollector;
import com.alibaba.ut.abtest.internal.util.LogUtils;
import com.alibaba.ut.abtest.internal.util.ProcessUtils;
import com.alibaba.ut.abtest.internal.util.ServerClock;
import com.alibaba.ut.abtest.internal.util.TaskExecutor;

import com.alibaba.evo.internal.database.ExperimentDao;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * ABTest读取器
 *
 */
public final class ABExperimentLoader {

	private static transient ISurgeon $surgeonFlag;

	/**
	 * Whitelist built in the constructor and handed by reference to each ExperimentCacheLoader,
	 * which removes matched keys from it, so it holds the keys not yet cached.
	 */
	public final HashSet<String> experimentKeys;

	/**
	 * 运行时从数据库加载前500个实验，key在白名单中的实验会加入实验缓存
	 */
	public static final class ExperimentCacheLoader implements Runnable {
		private static transient ISurgeon $surgeonFlag;

		/**
		 * Each loader instance opens its own DAO.
		 */
		public final ExperimentDao database = new ExperimentDao();
		/**
		 * The caller's set object itself, not a copy, so removals made here show in
		 * ABExperimentLoader.experimentKeys.
		 */
		public final Set<String> pendingKeys;

		public ExperimentCacheLoader(HashSet<String> hashSet) {
			this.pendingKeys = hashSet;
		}

		/**
		 * Fetches at most 500 unexpired AbComponent rows, most recently hit first and then by hit
		 * count, and caches every row whose key is still pending. A matched key is removed even
		 * when conversion returns null, so that row is not retried on a later run. Example: with
		 * 11 pending keys and 3 matching rows, 3 experiments are added and 8 keys remain.
		 */
		public final void loadMatchingExperiments(ExperimentCache experimentCache) {

			ISurgeon iSurgeon = $surgeonFlag;
			if (InstrumentAPI.support(iSurgeon, "2")) {
				iSurgeon.surgeon$dispatch("2", new Object[]{this, experimentCache});
				return;
			}
			WhereConditionCollector whereConditionCollector = new WhereConditionCollector();

			// Compares against server time, so rows whose end_time has already passed are left
			// out.
			whereConditionCollector.whereAnd(new WhereCondition("end_time>?", Long.valueOf(ServerClock.now())));
			whereConditionCollector.whereAnd(new WhereCondition("type=?", Integer.valueOf(ExperimentType.AbComponent.getValue())));
			WhereCondition combine = whereConditionCollector.combine();
			// Offset 0 and limit 500; the where text and its bound values come from the two
			// conditions joined with AND.
			ArrayList<ExperimentDO> queryList = database.query(null, "hit_latest_time DESC, hit_count DESC", 0, 500, combine.getText(), combine.getValues());
			// A null or empty result leaves both the cache and pendingKeys unchanged.
			if (queryList != null && !queryList.isEmpty()) {
				for (ExperimentDO experimentDO : queryList) {
					// Stops scanning as soon as every whitelisted key has been found.
					if (pendingKeys.isEmpty()) {
						break;
					} else if (pendingKeys.remove(experimentDO.getKey())) {
						ExperimentV5 experimentV5 = ExperimentBuilder.experimentDO2ExperimentV5(experimentDO);
						if (experimentV5 != null) {
							experimentCache.addItem(experimentV5);
							experimentV5.getKey();
						}
					}
				}
			}
		}

		@Override // java.lang.Runnable
		public final void run() {
			// Does nothing when EVO is already initialized. Otherwise it reaches the private
			// experimentCache field of ExperimentManager by reflection and fills it; a missing
			// field or access failure is rethrown as RuntimeException, while any other Throwable
			// is printed and swallowed.
			ISurgeon iSurgeon = $surgeonFlag;
			if (InstrumentAPI.support(iSurgeon, "1")) {
				iSurgeon.surgeon$dispatch("1", new Object[]{this});
			} else if (EVO.isInitialized()) {
			} else {
				try {
					// Depends on the field name inside ExperimentManager; if that field is renamed
					// this throws NoSuchFieldException.
					final Field declaredField = ExperimentManager.class.getDeclaredField("experimentCache");
					declaredField.setAccessible(true);
					loadMatchingExperiments((ExperimentCache) declaredField.get(ExperimentManager.getInstance()));
				} catch (NoSuchFieldException e) {
					throw new RuntimeException(e);
				} catch (IllegalAccessException e2) {
					throw new RuntimeException(e2);
				} catch (Throwable th) {
					th.printStackTrace();
				}
			}
		}
	}

	// 单例实例静态内部类
	public static final class InstanceHolder {
		/**
		 * The JVM initializes this holder class once, on the first getInstance call that reaches
		 * it, so the constructor runs a single time.
		 */
		public static final ABExperimentLoader instance = new ABExperimentLoader();
	}

	public static ABExperimentLoader getInstance() {
		ISurgeon iSurgeon = $surgeonFlag;
		if (InstrumentAPI.support(iSurgeon, "1")) {
			return (ABExperimentLoader) iSurgeon.surgeon$dispatch("1", new Object[0]);
		}
		return InstanceHolder.instance;
	}

	/**
	 * When multi-process support is off and this is not the main process, it logs an error and
	 * returns without loading or calling initDeviceInfo.
	 */
	public void load(Context context, boolean sync) {

		ISurgeon iSurgeon = $surgeonFlag;
		if (InstrumentAPI.support(iSurgeon, "2")) {
			iSurgeon.surgeon$dispatch("2", new Object[]{this, context, Boolean.valueOf(sync)});
			return;
		}
		boolean isMainProcess = ProcessUtils.isMainProcess(context);
		ABContext aBContext = ABContext.getInstance();
		boolean isMultiProcessEnable = aBContext.isMultiProcessEnable();
		if (!isMultiProcessEnable && !isMainProcess) {
			StringBuilder sb = new StringBuilder("未开启多进程支持，只允许主进程初始化SDK。主进程：");
			sb.append(isMainProcess ? "是" : "否");
			sb.append("，配置开启多进程支持：");
			sb.append(isMultiProcessEnable ? "是" : "否");
			LogUtils.logE("EVOInitiator", sb.toString());
			return;
		}
		// sync blocks until the cache is filled; otherwise the task is queued and initDeviceInfo
		// may run before loading finishes.
		if (sync) {
			new ExperimentCacheLoader(experimentKeys).run();
		} else {
			TaskExecutor.executeBackground(new ExperimentCacheLoader(experimentKeys));
		}
		ExperimentManager2.initDeviceInfo(context);
	}

	/**
	 * Seeds the whitelist with 11 keys.
	 */
	public ABExperimentLoader() {
		HashSet<String> hashSet = new HashSet<>();
		this.experimentKeys = hashSet;
		Collections.addAll(hashSet,
				"AB_##202312181735_5092", "AB_##202406271722_940", "AB_##202309181422_4229", "AB_##202408201126_1560");
		Collections.addAll(hashSet,
				"AB_##202311101444_4651", "AB_##202502271036_614", "AB_##202311131149_4658", "AB_##202503061405_4213");
		hashSet.add("AB_##202503141119_29");
		hashSet.add("Zeus_##20250703102442_4131");
		hashSet.add("Zeus_##20250910190217_1351");
	}
}
