// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.mediafw.ProducerPort: the source end of a link between two media nodes.
package com.taobao.taopai.mediafw;

public interface ProducerPort {

}
