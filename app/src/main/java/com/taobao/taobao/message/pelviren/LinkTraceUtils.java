/*
 * Keeps one process-wide tcid keyed by "tctp_stctp" and builds random trace ids. writeTcid accepts
 * only tctp "1", stctp "2", step "300" with a non-empty tcid, so readTcid returns "" for every
 * other pair.
 */
package com.taobao.taobao.message.pelviren;

import com.taobao.message.kit.util.TextUtils;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/*
* 链路追踪id工具类
* */
public class LinkTraceUtils {

    private static final Map<String, String> tcidByKeys = new ConcurrentHashMap<>();

    public static void writeTcid(String tctp, String stctp, String step, String tcid) {
        if ("1".equals(tctp)
                && "2".equals(stctp)
                && "300".equals(step) && !TextUtils.isEmpty(tcid)) {
            // A later accepted write replaces the earlier tcid, and "1_2" is the only key that can
            // ever be stored.
            tcidByKeys.put(tctp + "_" + stctp, tcid);
        }
    }

    public static String readTcid(String tctp, String stctp) {
        String id = tcidByKeys.get(tctp + "_" + stctp);
        return TextUtils.isEmpty(id) ? "" : id;
    }


    public static String getTraceId(String linkType){
        // For example, "chat#" followed by a random UUID. PelviRenManager finds links by
        // substring of this.
        return linkType+"#"+ getUUid();
    }

    private static String getUUid() {
        return UUID.randomUUID().toString();
    }

}
