// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.mediafw.SimplePushPort: a source asked for its next sample.
package com.taobao.taopai.mediafw;

public interface SimplePushPort extends ProducerPort {
    void requestSample();
}
