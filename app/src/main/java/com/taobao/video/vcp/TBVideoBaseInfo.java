/*
 * Holds the editable basic details of a video (title, cover URL, description and tags), which
 * VideoClient.add and update accept. The setters store values as given, with no checks.
 */
package com.taobao.video.vcp;

import java.util.List;

import pnf.this_.object.does.not.Exist;

/**
 * 视频基础信息
 */
public class TBVideoBaseInfo {
	private String title;		// 标题
	private String coverUrl;	// 文件封面
	private String desc;		// 描述信息
	/**
	 * setTags keeps the caller's list itself, so later changes to that list show through getTags.
	 */
	private List<String> tags;	// 文件标签

	public String getTitle() {
		Exist.mark(Exist.check() ? 1 : 0);
		return title;
	}

	public void setTitle(String title) {
		Exist.mark(Exist.check() ? 1 : 0);
		this.title = title;
	}

	public String getCoverUrl() {
		Exist.mark(Exist.check() ? 1 : 0);
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		Exist.mark(Exist.check() ? 1 : 0);
		this.coverUrl = coverUrl;
	}

	public String getDesc() {
		Exist.mark(Exist.check() ? 1 : 0);
		return desc;
	}

	public void setDesc(String desc) {
		Exist.mark(Exist.check() ? 1 : 0);
		this.desc = desc;
	}

	public List<String> getTags() {
		Exist.mark(Exist.check() ? 1 : 0);
		return tags;
	}

	public void setTags(List<String> tags) {
		Exist.mark(Exist.check() ? 1 : 0);
		this.tags = tags;
	}
}
