/*
 * Carries one of three deferred calls chosen by caseId: 0 decodes image info through
 * RequestImageInfoAbility, 1 handles a load result through HomeLoadStrategy$load$1, and any other
 * value handles a protocol for V11CyberV2RecFragmentV2. Fields are stored as Object and cast in
 * run, so a mismatched argument fails with ClassCastException only when the runnable executes.
 */
package com.alibaba.wireless.cbumessage.ability.media;

import com.alibaba.wireless.cyber.v2.model.Protocol;
import com.alibaba.wireless.home.datasource.ExtraProtocolInfo;
import com.alibaba.wireless.home.v10.newtab.HomeLoadStrategy;
import com.alibaba.wireless.home.v10.newtab.HomeLoadStrategy$load$1;
import com.alibaba.wireless.home.v11.business.tab.fragment.V11CyberV2RecFragmentV2;
import com.alibaba.wireless.home.v11.business.tab.fragment.V11CyberV2RecFragmentV2$loadRequest$1;
import com.alibaba.wireless.net.NetResult;
import com.taobao.analysis.v3.FalcoBusinessSpan;
import com.taobao.android.pie.aki.callback.Callback1Arg;

public final class TaskRunnable implements Runnable {

  public final int caseId;
  public final Object target;
  public final Object arg1;
  public final Object arg2;

  public TaskRunnable(int caseId, Object target, Object arg1, Object arg2) {
    this.caseId = caseId;
    this.target = target;
    this.arg1 = arg1;
    this.arg2 = arg2;
  }

  @Override
  public final void run() {
    switch (caseId) {
      case 0:
        // Runs decodeInfo on whatever thread executes this runnable, including the blocking HTTP
        // fetch for remote sources.
        RequestImageInfoAbility.runDecodeInfo((RequestImageInfoAbility) target, (String) arg1, (Callback1Arg) arg2);
        break;
      case 1:
        HomeLoadStrategy$load$1.handleLoadResult((FalcoBusinessSpan) target, (NetResult) arg1, (HomeLoadStrategy) arg2);
        break;
      default:
        V11CyberV2RecFragmentV2$loadRequest$1.handleProtocol((Protocol) target, (V11CyberV2RecFragmentV2) arg1, (ExtraProtocolInfo) arg2);
        break;
    }
  }
}
