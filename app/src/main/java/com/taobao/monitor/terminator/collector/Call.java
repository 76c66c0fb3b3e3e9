package com.taobao.monitor.terminator.collector;

import java.util.Map;

/**
 * A skipped node calls neither onCall nor onCompleted.
 */
public interface Call {
    /**
     * 收集到数据，该数据必须从某一个唯一的Key传出
     * @param type
     * @param data
     */
    void onCall(String type, Map<String, Object> data);

    /**
     * 所有的节点已经完成，说明整个流程已经结束，如果全部执行完毕，需要调用此方法
     */
    void onCompleted();
}
