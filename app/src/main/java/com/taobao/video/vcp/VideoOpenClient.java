/*
 * Sets whether videos are public, for one id or a list, reporting success as a boolean.
 */
package com.taobao.video.vcp;

import java.util.List;

public interface VideoOpenClient extends VideoAbstractManager {
	//单个设置是否公开
	boolean open(long videoId, boolean isOpen);

	//批量设置是否公开
	boolean open(List<Long> videoIds, boolean isOpen);
}
