// Stand-in for the security SDK's face-model client implementation (the on-device visual model
// behind FVmClient). It sits beside the tree because it extends the tree's FVmClient. The native
// model is not part of this build, so the client has no algorithm of its own: it does nothing beyond
// what the base client answers, and no check it takes part in can pass through it.
package lrc.vm.client.impl.build;

import com.alibaba.security.lrc.vm.FVmClient;

public final class FVmClientImpl extends FVmClient {
    public FVmClientImpl() {
    }
}
