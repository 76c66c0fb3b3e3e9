/*
 * Reads a template message's title or summary from its stored content string. parseMsg fills a
 * throwaway TemplateMsg, constructed with 0L and subtype 65, through TemplateMsgPacker.unpackData,
 * and returns it only when that call returns 0.
 */
package com.alibaba.mobileim.lib.model.message;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.message.template.TemplateMsg;
import com.alibaba.mobileim.channel.message.template.TemplateMsgPacker;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TemplateUtil {

	static {
		ReportUtil.addClassCallTime(2055924572);
	}

	/**
	 * Empty or null content, or content that fails to unpack, yields "" rather than null. An
	 * unpacked message returns whatever summary it holds.
	 */
	public static String getSummaryFromContent(String content) {
		TemplateMsg templateMsg = parseMsg(content);
		if (templateMsg != null) {
			return templateMsg.getSummary();
		} else {
			return "";
		}
	}

	public static String getTitleFromContent(String content) {
		TemplateMsg templateMsg = parseMsg(content);
		if (templateMsg != null) {
			return templateMsg.getTitle();
		} else {
			return "";
		}
	}

	private static TemplateMsg parseMsg(String content) {
		if (TextUtils.isEmpty(content)) {
			return null;
		}

		// 取得Message对象
		TemplateMsg templateMsg = new TemplateMsg(0L);
		templateMsg.setSubType(65);

		templateMsg.setContent(content);
		TemplateMsgPacker packer = new TemplateMsgPacker(templateMsg);
		int ret = packer.unpackData(content);
		if (ret == 0) {
			// The blob is cleared once unpacking succeeds; callers here read only the title and
			// summary.
			templateMsg.setBlob(null);
			return templateMsg;
		}
		return null;
	}

}
