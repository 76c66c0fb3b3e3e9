// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.mediafw.SimplePullPort: a sink told when its source has a sample ready.
package com.taobao.taopai.mediafw;

public interface SimplePullPort extends ConsumerPort {
    void onSampleAvailable(ProducerPort from);
}
