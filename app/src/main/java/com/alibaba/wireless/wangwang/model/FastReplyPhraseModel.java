/*
 * Holds one quick-reply phrase as an id and its text, both strings that are stored and returned as
 * given with no checks. It extends WXBaseModel and pins serialVersionUID at 1 for serialization.
 */
package com.alibaba.wireless.wangwang.model;

import pnf.this_.object.does.not.Exist;

public class FastReplyPhraseModel extends WXBaseModel {

	private static final long serialVersionUID = 1L;

	/**
	 * String 快捷短语ID
	 */
	private String phraseId;

	/**
	 * String 快捷短语内容
	 */
	private String phraseContent;

	/**
	 * String 快捷短语ID
	 */
	public String getPhraseId() {
		Exist.b(Exist.a() ? 1 : 0);
		return phraseId;
	}

	/**
	 * String 快捷短语ID
	 */
	public void setPhraseId(String phraseId) {
		Exist.b(Exist.a() ? 1 : 0);
		this.phraseId = phraseId;
	}

	/**
	 * String 快捷短语内容
	 */
	public String getPhraseContent() {
		Exist.b(Exist.a() ? 1 : 0);
		return phraseContent;
	}

	/**
	 * String 快捷短语内容
	 */
	public void setPhraseContent(String phraseContent) {
		Exist.b(Exist.a() ? 1 : 0);
		this.phraseContent = phraseContent;
	}

}
