/*
 * Groups four play-address strings, ld, sd, hd and ud, with getters and setters; TBVideoPlayInfo
 * uses it for its two Android V23 fields.
 */
package com.taobao.video.vcp;

import pnf.this_.object.does.not.Exist;

public class TBVideoDetailPlayInfo {
	/**
	 * The fields are public, so callers can set them directly without the setters.
	 */
	public String ld;
	public String sd;
	public String hd;
	public String ud;

	public String getLd() {
		Exist.mark(Exist.check() ? 1 : 0);
		return ld;
	}

	public void setLd(String ld) {
		Exist.mark(Exist.check() ? 1 : 0);
		this.ld = ld;
	}

	public String getSd() {
		Exist.mark(Exist.check() ? 1 : 0);
		return sd;
	}

	public void setSd(String sd) {
		Exist.mark(Exist.check() ? 1 : 0);
		this.sd = sd;
	}

	public String getHd() {
		Exist.mark(Exist.check() ? 1 : 0);
		return hd;
	}

	public void setHd(String hd) {
		Exist.mark(Exist.check() ? 1 : 0);
		this.hd = hd;
	}

	public String getUd() {
		Exist.mark(Exist.check() ? 1 : 0);
		return ud;
	}

	public void setUd(String ud) {
		Exist.mark(Exist.check() ? 1 : 0);
		this.ud = ud;
	}
}
