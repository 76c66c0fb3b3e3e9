/*
 * Warms the experiment cache with a fixed list of experiment IDs before EVO finishes its own
 * initialization. load checks whether the current process may initialize, then runs BackgroundInit
 * either on the calling thread or on a background executor. BackgroundInit reaches the
 * ExperimentManager cache by reflection, queries stored component experiments and adds only those
 * whose keys are in the preload set. The preload set belongs to the singleton and is passed by
 * reference, so any ID that is found is removed from it for good.
 */
package com.alibaba.wireless.valve;

import android.content.Context;
import android.util.Log;

import com.alibaba.evo.EVO;
import com.alibaba.evo.internal.bucketing.model.ExperimentV5;
import com.alibaba.evo.internal.database.ExperimentDO;
import com.alibaba.evo.internal.database.ExperimentDao;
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

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * 预加载指定的实验，然后进行后台初始化。
 *
 */
public class EvoInitPreloader {

    /**
     * The JVM initializes Holder once, on the first getInstance call, which creates the single
     * instance lazily.
     */
    private static class Holder {
        public static final EvoInitPreloader INSTANCE = new EvoInitPreloader();
    }

    public static EvoInitPreloader getInstance() {
        return EvoInitPreloader.Holder.INSTANCE;
    }

    public static final String AB_ID_PREFIX = "AB_##";
    public static final String ZEUS_ID_PREFIX = "Zeus_##";

    public void load(Context context,boolean sync) {
        boolean inMain = ProcessUtils.isMainProcess(context);
        // Outside the main process and without multi-process support, this returns before both the
        // preload and Valve.initCommonAttribute.
        if (!ABContext.getInstance().isMultiProcessEnable() && !inMain) {
            LogUtils.logE("EVOInitiator", "未开启多进程支持，只允许主进程初始化SDK。主进程：否，配置开启多进程支持：否");
            return;
        }
        if (sync){
            new BackgroundInit(mPreloadIdInEVO).run();
        }else {
            TaskExecutor.executeBackground(new BackgroundInit(mPreloadIdInEVO));
        }
        // In the asynchronous case this call runs without waiting for the preload to finish.
        Valve.initCommonAttribute(context);
    }

    /**
     * Field initializers run before this body, so mPreloadIdInEVO already holds an empty set here
     * even though it is declared below.
     */
    private EvoInitPreloader() {
        //需要预加载的实验ID
        mPreloadIdInEVO.add("AB_##202312181735_5092");
        mPreloadIdInEVO.add("AB_##202406271722_940");
        mPreloadIdInEVO.add("AB_##202309181422_4229");
        mPreloadIdInEVO.add("AB_##202408201126_1560");
        mPreloadIdInEVO.add("AB_##202311101444_4651");
        mPreloadIdInEVO.add("AB_##202502271036_614");
        mPreloadIdInEVO.add("AB_##202311131149_4658");
        mPreloadIdInEVO.add("AB_##202503061405_4213");
        mPreloadIdInEVO.add("AB_##202503141119_29");

        mPreloadIdInEVO.add("Zeus_##20250703102442_4131");
    }

    //预加载需要在后台初始化时，优先初始化的evo实验
    private Set<String> mPreloadIdInEVO = new HashSet<>();

    public static class BackgroundInit implements Runnable{
        private final ExperimentDao experimentDao = new ExperimentDao();
        private final Set<String> preLoadIds;

        public BackgroundInit(Set<String> preLoadIds) {
            this.preLoadIds = preLoadIds;
        }

        @Override
        public void run() {
            // Skips all work once EVO reports that initialization is complete.
            if (EVO.isInitialized()){
                return;
            }
            try {
                Field field = ExperimentManager.class.getDeclaredField("experimentCache");
                field.setAccessible(true);
                ExperimentCache experimentCache=(ExperimentCache) field.get(ExperimentManager.getInstance());
                experimentCacheLoad(experimentCache);
            } catch (NoSuchFieldException|IllegalAccessException e) {
                throw new RuntimeException(e);
            }catch (Throwable t){
                t.printStackTrace();
            }
        }

        private void experimentCacheLoad(ExperimentCache experimentCache) {
            WhereConditionCollector whereConditionCollector = new WhereConditionCollector();
            // Selects only rows whose end time is after the current server time and whose type is
            // AbComponent, ordered by most recent hit first and then by most hits.
            whereConditionCollector.whereAnd(new WhereCondition("end_time>?", ServerClock.now()));
            whereConditionCollector.whereAnd(new WhereCondition("type=?", ExperimentType.AbComponent.getValue()));
            final WhereCondition whereCondition = whereConditionCollector.combine();
            ArrayList<ExperimentDO> experimentDOS = experimentDao.query(null, "hit_latest_time DESC, hit_count DESC", 0, 500, whereCondition.getText(), whereCondition.getValues());
            if (experimentDOS != null && !experimentDOS.isEmpty()) {
                for (ExperimentDO experimentDO : experimentDOS) {
                    // Stops scanning as soon as every preload ID has been matched.
                    if (preLoadIds.isEmpty()){
                        break;
                    }
                    // remove returns true only for the first row with a given key, so a duplicate
                    // key is added once; the ID is consumed even when conversion yields null.
                    if (preLoadIds.remove(experimentDO.getKey())){
                        ExperimentV5 experiment = ExperimentBuilder.experimentDO2ExperimentV5(experimentDO);
                        if (experiment != null) {
                            experimentCache.addItem(experiment);
                            Log.d("EvoPreLoader", "id: " + experiment.getKey());
                        }
                    }
                }
            }
        }
    }
}
