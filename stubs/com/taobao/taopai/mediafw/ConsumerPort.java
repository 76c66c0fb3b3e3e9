// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.mediafw.ConsumerPort: the sink end of a link between two media nodes.
package com.taobao.taopai.mediafw;

public interface ConsumerPort {

}
