/*
 * Reports conversation-loading metrics through MsgMonitor. commit first ensures both monitor
 * points are registered, then commits two stats. One is a size-status stat comparing the
 * conversation count with the cached view map count. The other records load time, first-load time
 * and load size under a fixed dataSource dimension.
 */
package com.taobao.message.datasdk.facade.inter.impl.all;

import com.taobao.message.kit.util.MsgMonitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewMapMonitor {
    public static final String MODULE_CONVERSATION = "conversation";
    public static final String POINT_LOAD_CONVERSATION = "conversation_load";
    public static final String POINT_LOAD_CONVERSATION_STATUS = "conversation_view_map_load_status";
    public static final String SIZE_STATUS = "size_status";
    public static final String DATA_SOURCE = "dataSource";
    public static final String LOAD_TIME = "load_time";
    public static final String FIRST_LOAD_TIME = "first_load_time";
    public static final String LOAD_SIZE = "load_size";


    public static int conversationSize = 0;
    public static int viewMapSize = 0;
    public static long loadConversationOnDataTime = 0L;

    /**
     * Set only after both points are registered, so later registerMonitor calls return without
     * registering again.
     */
    private static boolean isRegister = false;

    public static void registerMonitor() {
        if (isRegister) {
            return;
        }
        // The status point has no dimensions and a single measure, size_status.
        List<String> statusDimension = new ArrayList<>();
        List<String> statusValue = new ArrayList<>();
        statusValue.add(SIZE_STATUS);
        MsgMonitor.register(MODULE_CONVERSATION, POINT_LOAD_CONVERSATION_STATUS,statusDimension,statusValue);

        // The load point has one dimension, dataSource, and three measures.
        List<String> dimension = new ArrayList<>();
        dimension.add(DATA_SOURCE);
        List<String> value = new ArrayList<>();
        value.add(LOAD_TIME);
        value.add(FIRST_LOAD_TIME);
        value.add(LOAD_SIZE);
        MsgMonitor.register(MODULE_CONVERSATION,POINT_LOAD_CONVERSATION,dimension,value);
        isRegister = true;
    }

    private static void commitLoadState(int conversationSize,int viewMapSize){
        //没有缓存的情况下不对账
        if (viewMapSize == 0){
            return;
        }
        //缓存数量与实际会话列表量相符合,也不统计
        if (conversationSize == viewMapSize){
            return;
        }

        Map<String,String> dimension = new HashMap<>();
        Map<String,Double> value = new HashMap<>();
        // Status is -1 when there are fewer conversations than cached view maps and 1 when there
        // are more. Example: 10 conversations and 12 view maps commit -1.
        int status = 0;
        if (conversationSize<viewMapSize){
            status = -1;
        }else if(conversationSize>viewMapSize){
            status = 1;
        }
        value.put(SIZE_STATUS, (double) status);
        MsgMonitor.commitStat(MODULE_CONVERSATION,POINT_LOAD_CONVERSATION_STATUS,dimension,value);
    }

    private static void commitLoadTimeAndSize(long size,long useTime,long onDataTime){
        // Skips the stat when the load time is zero or negative, or the size is negative.
        if (useTime<=0 || size<0){
            return;
        }

        Map<String,String> dimension = new HashMap<>();
        // The dataSource dimension is always "ampAll".
        dimension.put(DATA_SOURCE,"ampAll");
        Map<String,Double> value = new HashMap<>();
        value.put(LOAD_TIME,(double)useTime);
        value.put(LOAD_SIZE,(double)size);
        value.put(FIRST_LOAD_TIME,(double)onDataTime);
        MsgMonitor.commitStat(MODULE_CONVERSATION,POINT_LOAD_CONVERSATION,dimension,value);
    }

    public static void commit(int conversationSize,int viewMapSize,long useTime,long onDataTime){
        registerMonitor();
        commitLoadState(conversationSize,viewMapSize);
        // The conversation count is the load size reported here; the int widens to long.
        commitLoadTimeAndSize(conversationSize,useTime,onDataTime);
    }
}
