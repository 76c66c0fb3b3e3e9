/*
 * Searches videos by a TBVideoSearchCondition and returns a TBSearchResult; errors come through
 * getErrorCode.
 */
package com.taobao.video.vcp;

import com.taobao.video.vcp.impl.TBSearchResult;

public interface VideoSearchClient extends VideoAbstractManager {
	/**
	 * 搜索视频，搜索条件包括标题、用户ID、视频标签、上传状态
	 */
	TBSearchResult search(TBVideoSearchCondition condition);
}
