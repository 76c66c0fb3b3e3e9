package pj;

import com.alibaba.wireless.divine_repid.RepidReuqestApi;
import com.alibaba.wireless.net.NetDataListener;

/** Sends the replenish selection (the join payload) to be added to the cart in one batch. */
public final class RepidJoinHelper {

    private RepidJoinHelper() {
    }

    public static void submit(String joinData, NetDataListener listener) {
        RepidReuqestApi.requestBatchAddCartTest(joinData, listener);
    }

    public static void join(String joinData, NetDataListener listener) {
        submit(joinData, listener);
    }
}
