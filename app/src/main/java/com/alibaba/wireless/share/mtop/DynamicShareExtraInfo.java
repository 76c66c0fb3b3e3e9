/*
 * Mtop data object carrying extra share data: a nested token record of texts, button labels and
 * links, plus a list of tags.
 */
package com.alibaba.wireless.share.mtop;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class DynamicShareExtraInfo implements IMTOPDataObject {
	/**
	 * Both fields start non-null, so a fresh instance has an empty token record and no tags.
	 */
	public AliTokenInfo aliTokenInfo = new AliTokenInfo();
	public List<String> tags = new ArrayList<>();
	public static class AliTokenInfo {
		public String title;
		public String desc;
		public String content;
		public String iconLink;
		public String bizType;
		public String offerId;
		public String rightBtnText;
		public String leftBtnText;
		public String source;
		public String rightBtnLink;
		public String leftBtnLink;
	}
}
