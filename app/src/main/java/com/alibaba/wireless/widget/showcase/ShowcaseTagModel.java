/*
 * Carries seven plain fields, an image URL with two image sizes and a text with its position,
 * color and size, as an IMTOPDataObject. Each accessor first checks the static $surgeonFlag; when
 * it is non-null and InstrumentAPI.support accepts that accessor's key, the call goes to
 * surgeon$dispatch with this (and the new value for setters) and the field is neither read nor
 * written. Otherwise the accessor reads or writes its field directly. Keys run "1" to "14" in
 * field order, odd for getters and even for setters.
 */
package com.alibaba.wireless.widget.showcase;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ShowcaseTagModel implements IMTOPDataObject{
	// 热修复框架按名称注入
	private static transient ISurgeon $surgeonFlag;
	private String imgUrl;
	private int imgHigh;
	private int imgWidth;
	private int textPos;
	private String text;
	private String textColor;
	private int textSize;

	public String getImgUrl() {
		// The null test skips the support lookup when nothing is set; support then decides per
		// key, so one accessor can be redirected while the rest keep using fields.
		if ($surgeonFlag != null) {
			if (InstrumentAPI.support($surgeonFlag, "1")) {
				// The dispatched result must be a String or null, or the cast throws
				// ClassCastException.
				return (String) $surgeonFlag.surgeon$dispatch("1", new Object[] { this });
			}
		}

		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		if ($surgeonFlag != null) {
			if (InstrumentAPI.support($surgeonFlag, "2")) {
				$surgeonFlag.surgeon$dispatch("2", new Object[] { this, imgUrl });
				// Returning here skips the assignment, so the field keeps its previous value.
				return;
			}
		}

		this.imgUrl = imgUrl;
	}
	public int getImgHigh() {
		if ($surgeonFlag != null) {
			if (InstrumentAPI.support($surgeonFlag, "3")) {
				// Unboxing requires a non-null Integer from dispatch, or it throws
				// NullPointerException.
				return (Integer) $surgeonFlag.surgeon$dispatch("3", new Object[] { this });
			}
		}

		return imgHigh;
	}
	public void setImgHigh(int imgHigh) {
		if ($surgeonFlag != null) {
			if (InstrumentAPI.support($surgeonFlag, "4")) {
				// The int argument is autoboxed into the Object array passed to dispatch.
				$surgeonFlag.surgeon$dispatch("4", new Object[] { this, imgHigh });
				return;
			}
		}

		this.imgHigh = imgHigh;
	}
	public int getImgWidth() {
		if ($surgeonFlag != null) {
			if (InstrumentAPI.support($surgeonFlag, "5")) {
				return (Integer) $surgeonFlag.surgeon$dispatch("5", new Object[] { this });
			}
		}

		return imgWidth;
	}
	public void setImgWidth(int imgWidth) {
		if ($surgeonFlag != null) {
			if (InstrumentAPI.support($surgeonFlag, "6")) {
				$surgeonFlag.surgeon$dispatch("6", new Object[] { this, imgWidth });
				return;
			}
		}

		this.imgWidth = imgWidth;
	}
	public int getTextPos() {
		if ($surgeonFlag != null) {
			if (InstrumentAPI.support($surgeonFlag, "7")) {
				return (Integer) $surgeonFlag.surgeon$dispatch("7", new Object[] { this });
			}
		}

		return textPos;
	}
	public void setTextPos(int textPos) {
		if ($surgeonFlag != null) {
			if (InstrumentAPI.support($surgeonFlag, "8")) {
				$surgeonFlag.surgeon$dispatch("8", new Object[] { this, textPos });
				return;
			}
		}

		this.textPos = textPos;
	}
	public String getText() {
		if ($surgeonFlag != null) {
			if (InstrumentAPI.support($surgeonFlag, "9")) {
				return (String) $surgeonFlag.surgeon$dispatch("9", new Object[] { this });
			}
		}

		return text;
	}
	public void setText(String text) {
		if ($surgeonFlag != null) {
			if (InstrumentAPI.support($surgeonFlag, "10")) {
				$surgeonFlag.surgeon$dispatch("10", new Object[] { this, text });
				return;
			}
		}

		this.text = text;
	}
	public String getTextColor() {
		if ($surgeonFlag != null) {
			if (InstrumentAPI.support($surgeonFlag, "11")) {
				return (String) $surgeonFlag.surgeon$dispatch("11", new Object[] { this });
			}
		}

		return textColor;
	}
	public void setTextColor(String textColor) {
		if ($surgeonFlag != null) {
			if (InstrumentAPI.support($surgeonFlag, "12")) {
				$surgeonFlag.surgeon$dispatch("12", new Object[] { this, textColor });
				return;
			}
		}

		this.textColor = textColor;
	}
	public int getTextSize() {
		if ($surgeonFlag != null) {
			if (InstrumentAPI.support($surgeonFlag, "13")) {
				return (Integer) $surgeonFlag.surgeon$dispatch("13", new Object[] { this });
			}
		}

		return textSize;
	}
	public void setTextSize(int textSize) {
		if ($surgeonFlag != null) {
			if (InstrumentAPI.support($surgeonFlag, "14")) {
				// The same rule applies as in every setter: after dispatch, textSize stays
				// unchanged.
				$surgeonFlag.surgeon$dispatch("14", new Object[] { this, textSize });
				return;
			}
		}

		this.textSize = textSize;
	}
}
