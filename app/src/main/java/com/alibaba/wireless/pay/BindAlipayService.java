/*
 * Service contract for binding, unbinding and member lookup; each call reports its network outcome
 * through a NetDataListener.
 */
package com.alibaba.wireless.pay;

import com.alibaba.wireless.core.Service;
import com.alibaba.wireless.net.NetDataListener;

public interface BindAlipayService extends Service {
    void bindAlipay(String alipayUserId, NetDataListener listener);
    void unbindAlipay(NetDataListener listener);
    void findMemberByUserId(NetDataListener listener);
}
