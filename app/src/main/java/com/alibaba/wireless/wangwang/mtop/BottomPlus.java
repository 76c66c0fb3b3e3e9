/*
 * Holds two boolean flags and a list of IconData entries, each made of four Strings (icon URL,
 * name, link URL, link type). BottomPlus and its nested IconData each route every accessor through
 * their own static ISurgeon field. The call goes to surgeon$dispatch with this and any argument
 * when InstrumentAPI.support accepts its key; otherwise the method reads or writes the field.
 */
package com.alibaba.wireless.wangwang.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.List;

public class BottomPlus {
	/**
	 * This hook is separate from the one in IconData, which is why both classes can number their
	 * keys from "1" without clashing.
	 */
	private static transient ISurgeon $surgeonFlag;

	private boolean isShowCallButton;
	private boolean phoneAuth;
	private List<IconData> v2Data;

	/**
	 * Keys "1" to "6" cover the three fields, with odd keys for getters and even keys for setters.
	 */
	public boolean getIsShowCallButton() {ISurgeon surgeon = $surgeonFlag;if (InstrumentAPI.support(surgeon, "1")) {return (boolean) surgeon.surgeon$dispatch("1", new Object[]{this});}
		return isShowCallButton;
	}

	public void setIsShowCallButton(boolean isShowCallButton) {ISurgeon surgeon = $surgeonFlag;if (InstrumentAPI.support(surgeon, "2")) {surgeon.surgeon$dispatch("2", new Object[]{this, isShowCallButton});return;}
		this.isShowCallButton = isShowCallButton;
	}

	public boolean getPhoneAuth() {ISurgeon surgeon = $surgeonFlag;if (InstrumentAPI.support(surgeon, "3")) {return (boolean) surgeon.surgeon$dispatch("3", new Object[]{this});}
		return phoneAuth;
	}

	public void setPhoneAuth(boolean phoneAuth) {ISurgeon surgeon = $surgeonFlag;if (InstrumentAPI.support(surgeon, "4")) {surgeon.surgeon$dispatch("4", new Object[]{this, phoneAuth});return;}
		this.phoneAuth = phoneAuth;
	}

	/**
	 * Returns the same List instance that was passed to setV2Data, so a caller that mutates it
	 * changes this object's state. It is null until set.
	 */
	public List<IconData> getV2Data() {ISurgeon surgeon = $surgeonFlag;if (InstrumentAPI.support(surgeon, "5")) {return (List<IconData>) surgeon.surgeon$dispatch("5", new Object[]{this});}
		return v2Data;
	}

	/**
	 * Stores the reference as given, with no copy and no check for a null or empty list.
	 */
	public void setV2Data(List<IconData> v2Data) {ISurgeon surgeon = $surgeonFlag;if (InstrumentAPI.support(surgeon, "6")) {surgeon.surgeon$dispatch("6", new Object[]{this, v2Data});return;}
		this.v2Data = v2Data;
	}

	/**
	 * A static nested class, so an instance needs no enclosing BottomPlus and can be created and
	 * filled on its own.
	 */
	public static class IconData {
		private static transient ISurgeon $surgeonFlag;
		private String iconUrl;
		private String name;
		private String linkUrl;
		private String linkType;

		/**
		 * Keys restart here, from getIconUrl at "1" to setLinkType at "8". They are checked
		 * against IconData's own $surgeonFlag, not the outer class's.
		 */
		public String getIconUrl() {ISurgeon surgeon = $surgeonFlag;if (InstrumentAPI.support(surgeon, "1")) {return (String) surgeon.surgeon$dispatch("1", new Object[]{this});}
			return iconUrl;
		}

		public void setIconUrl(String iconUrl) {ISurgeon surgeon = $surgeonFlag;if (InstrumentAPI.support(surgeon, "2")) {surgeon.surgeon$dispatch("2", new Object[]{this, iconUrl});return;}
			this.iconUrl = iconUrl;
		}

		public String getName() {ISurgeon surgeon = $surgeonFlag;if (InstrumentAPI.support(surgeon, "3")) {return (String) surgeon.surgeon$dispatch("3", new Object[]{this});}
			return name;
		}

		public void setName(String name) {ISurgeon surgeon = $surgeonFlag;if (InstrumentAPI.support(surgeon, "4")) {surgeon.surgeon$dispatch("4", new Object[]{this, name});return;}
			this.name = name;
		}

		public String getLinkUrl() {ISurgeon surgeon = $surgeonFlag;if (InstrumentAPI.support(surgeon, "5")) {return (String) surgeon.surgeon$dispatch("5", new Object[]{this});}
			return linkUrl;
		}

		public void setLinkUrl(String linkUrl) {ISurgeon surgeon = $surgeonFlag;if (InstrumentAPI.support(surgeon, "6")) {surgeon.surgeon$dispatch("6", new Object[]{this, linkUrl});return;}
			this.linkUrl = linkUrl;
		}

		public String getLinkType() {ISurgeon surgeon = $surgeonFlag;if (InstrumentAPI.support(surgeon, "7")) {return (String) surgeon.surgeon$dispatch("7", new Object[]{this});}
			return linkType;
		}

		public void setLinkType(String linkType) {ISurgeon surgeon = $surgeonFlag;if (InstrumentAPI.support(surgeon, "8")) {surgeon.surgeon$dispatch("8", new Object[]{this, linkType});return;}
			this.linkType = linkType;
		}

	}
}
