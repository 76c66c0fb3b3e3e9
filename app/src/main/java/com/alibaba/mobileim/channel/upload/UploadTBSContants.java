/*
 * Package-private constants for chunked upload: chunk request result codes 0, 400 and 401, three
 * further codes named for full, partial and no upload, and a page tag for chunk uploads.
 */
package com.alibaba.mobileim.channel.upload;

import com.taobao.codetrack.sdk.util.ReportUtil;

class UploadTBSContants {
	/** 上传分块，请求成功 */
	static final int REQUEST_SUCCESS = 0;
	/** 上传分块，请求失败 */
	static final int REQUEST_FAILS = 400;
	/** 上传分块，请求没有发出 */
	static final int REQUEST_NOT_SEND = 401;
	
	static final int SUCCESS_UPLOAD = 1;
	static final int PART_UPLOAD_SUCCESS = 2;
	static final int NO_UPLOAD = 3;
	
	// 文件块上传的页面TAG
	static final String FILE_UPLOAD_PAGE = "file_chunk_upload";

	static {
		ReportUtil.addClassCallTime(1087330888);
	}
}
