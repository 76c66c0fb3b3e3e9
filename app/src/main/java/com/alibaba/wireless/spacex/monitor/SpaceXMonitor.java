/*
 * Declares the string constants of the SpaceX module, naming its push, transaction, data-fetch and
 * cache events, plus two static logging methods. Each method first asks InstrumentAPI whether
 * $surgeonFlag supports its key and, if so, hands the arguments to surgeon$dispatch instead of
 * running its own body; otherwise e writes through Log.e while d writes nothing.
 */
package com.alibaba.wireless.spacex.monitor;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.util.Log;

public class SpaceXMonitor {
    /**
     * Handler read at the top of both methods here; the string keys "1" and "2" select which
     * method InstrumentAPI.support is asked about.
     */
    private static transient ISurgeon $surgeonFlag;

    public static final String MODULE = "SpaceX";

    public static final String SPACEX_NOTIFY_EACH = "spacex_notify_each";

    public static final String SPACEX_PARSE = "push_parse";

    public static final String SPACEX_PUSH_SINGLE = "push_single";

    public static final String SPACEX_PUSH = "push";

    public static final String SPACEX_PUSH_RETRY = "push_retry";

    public static final String SPACEX_OCCUR_FAIL = "spacex_occur_fail";

    public static final String SPACEX_PHASE_GROUP_BEGIN = "spacex_phase_group_begin";

    public static final String SPACEX_PHASE_GROUP_END = "spacex_phase_group_end";

    public static final String SPACEX_INIT_DATA = "spacex_init_data";

    public static final String SPACEX_INIT_DATA_FAIL = "spacex_init_data_fail";

    public static final String SPACEX_PUSH_TIMEOUT_MONITOR = "push_timeout_monitor";
    
    public static final String SPACEX_TRANSACTION_BEGIN = "spacex_transaction_begin";
    
    public static final String SPACEX_TRANSACTION_SUCCESS = "spacex_transaction_success";
    
    public static final String SPACEX_TRANSACTION_FAIL = "spacex_transaction_fail";

    public static final String SPACEX_GET_DATA_PHASE = "spacex_getdata_phase";
    
    public static final String SPACEX_GET_DATA_PHASE_REQUEST_BEGIN = "spacex_getdata_phase_request_begin";
    
    public static final String SPACEX_GET_DATA_PHASE_REQUEST_EMPTY = "spacex_getdata_phase_request_empty";
    
    public static final String SPACEX_GET_DATA_PHASE_REQUEST_END = "spacex_getdata_phase_request_end";

    public static final String SPACEX_GET_DATA_NET_ERROR = "spacex_getdata_net_error";
    
    public static final String SPACEX_GET_DATA_NONET = "spacex_getdata_nonet";

    public static final String SPACEX_GET_DATA_SUCCESS = "spacex_getdata_success";
    
    public static final String SPACEX_CACHE_CONFIG_SUCCESS = "spacex_cache_config_success";
    
    public static final String SPACEX_CACHE_INDEX_SUCCESS = "spacex_cache_index_success";

    public static final String SPACEX_INIT = "init";

    /**
     * When the handler takes key "2" the message goes only to the handler, and the early return
     * skips Log.e.
     */
    public static void e(String tag, String msg) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{tag, msg});
            return;
        }
        Log.e(tag, msg);
    }

    // 调试日志不输出，仅保留热修复入口
    public static void d(String tag, String msg) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            // No return is needed after dispatching, since the local body is empty either way.
            surgeon.surgeon$dispatch("1", new Object[]{tag, msg});
        }
    }

}
