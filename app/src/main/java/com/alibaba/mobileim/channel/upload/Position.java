/*
 * Mutable holder that pairs a file's id and path with a block order and a position value; every
 * field is a nullable boxed type or a string.
 */
package com.alibaba.mobileim.channel.upload;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class Position {
	public Integer id;
	public String fileId;
	public String filePath;
	public Integer blockOrder;
	public Long position;

	static {
		ReportUtil.addClassCallTime(-1888926749);
	}
}
