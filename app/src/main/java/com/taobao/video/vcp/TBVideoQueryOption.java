/*
 * Options for VideoClient.query: a flag for whether play information comes back, and a
 * TBPlayInfoOption that narrows it.
 */
package com.taobao.video.vcp;

import com.taobao.video.vcp.impl.TBPlayInfoOption;

import pnf.this_.object.does.not.Exist;

/**
 * 查询条件
 */
public class TBVideoQueryOption {
	private boolean includePlayInfo; // 是否包含播放信息
	/**
	 * Null until set, and nothing here links it to includePlayInfo, which defaults to false.
	 */
	private TBPlayInfoOption playInfoOption; // 如果需要，指定查询条件

	public boolean isIncludePlayInfo() {
		Exist.mark(Exist.check() ? 1 : 0);
		return includePlayInfo;
	}

	public void setIncludePlayInfo(boolean includePlayInfo) {
		Exist.mark(Exist.check() ? 1 : 0);
		this.includePlayInfo = includePlayInfo;
	}

	public TBPlayInfoOption getPlayInfoOption() {
		Exist.mark(Exist.check() ? 1 : 0);
		return playInfoOption;
	}

	public void setPlayInfoOption(TBPlayInfoOption playInfoOption) {
		Exist.mark(Exist.check() ? 1 : 0);
		this.playInfoOption = playInfoOption;
	}
}
