/*
 * Extends the shared video record with browse count, duration, title, cover and share fields, and
 * turns them into display values for bindings. Each method marked with a UIField bindKey computes
 * its value from the current fields on every call, so a setter's change shows on the next read.
 * getImageBkg calls getShenheStatus, so both read the same inherited status number.
 */
package com.alibaba.wireless.common.modules.shortvideo.model;

import android.text.TextUtils;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;
import com.pnf.dex2jar0;

public class VideoManagerModel extends VideoModel {

	private String description;
	private int browseCount;
	private int duration;
	@UIField(bindKey = "desc")
	private String title;
	private int coverStatus;
	private String shareUrl;
	@UIField(bindKey = "iamgeUrl")
	private String coverImgUrl;
	/**
	 * Bound holders with their starting values: edit starts at 4 and check starts at false.
	 */
	OBField<Integer> edit = new OBField<Integer>(4);
	OBField<Boolean> check = new OBField<Boolean>(false);

	@UIField(bindKey = "video_time")
	public String getSetTime() {
		dex2jar0.b(dex2jar0.a() ? 1 : 0);
		if (duration <= 0) {
			return "00:00";
		} else if (duration > 0 && duration <= 9) {
			return "00:0" + duration;
		} else if (duration > 9 && duration < 100) {
			return "00:" + duration;
		} else {
			return "00:00";
		}

	}

	@UIField(bindKey = "read_people")
	public String getReadPeople() {
		dex2jar0.b(dex2jar0.a() ? 1 : 0);
		// From 0 to 9999 the count is shown as is, for example 350 gives "350人".
		if (browseCount <= 9999 && browseCount >= 0) {
			return browseCount + "人";
		} else if (browseCount >= 10000) {
			// At 10000 or more the count is divided into float units of ten thousand, for example
			// 20000 gives "2.0万人". The float's own toString decides how many decimals appear.
			float browcount = browseCount / 10000f;
			return browcount + "万人";
		}
		// Only negative counts reach this line.
		return "0人";
	}

	@UIField(bindKey = "shenhe")
	public String getShenheStatus() {
		dex2jar0.b(dex2jar0.a() ? 1 : 0);
		// Statuses 1 to 5 inclusive show the review badge, while 0 or any other value hides it.
		if (getStatus() >= 1 && getStatus() <= 5) {
			return "visible";
		} else {
			return "gone";
		}
	}

	@UIField(bindKey = "image_bkg")
	public int getImageBkg() {
		dex2jar0.b(dex2jar0.a() ? 1 : 0);
		// Stays 0 when the badge is hidden, so the binding receives no drawable id.
		int res = 0;
		String status = getShenheStatus();
		if (!TextUtils.isEmpty(status) && status == "visible") {
			// Statuses 1 to 3 use one drawable and 4 or 5 use the other, so every visible status
			// maps to exactly one of the two.
			if (getStatus() >= 1 && getStatus() <= 3) {
				res = R.drawable.icon_passing;
			} else if (getStatus() == 5 || getStatus() == 4) {
				res = R.drawable.icon_pass_no;
			}
		}
		return res;
	}

	public int getCoverStatus() {
		return coverStatus;
	}

	public void setCoverStatus(int coverStatus) {
		this.coverStatus = coverStatus;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getCoverImgUrl() {
		return coverImgUrl;
	}

	public void setCoverImgUrl(String coverImgUrl) {
		this.coverImgUrl = coverImgUrl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getBrowseCount() {
		return browseCount;
	}

	public void setBrowseCount(int browseCount) {
		this.browseCount = browseCount;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
