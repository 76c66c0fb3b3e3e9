// Stand-in for the push-channel SDK (com.taobao.accs) interface UTInterface, which the tree's
// statistics records (SessionStatistic, SendMsgStatistic, NetPerformanceStatistic) implement:
// a record that commits itself to user tracking.
package com.taobao.accs.ut.statistics;

public interface UTInterface {
    void commitUT();
}
