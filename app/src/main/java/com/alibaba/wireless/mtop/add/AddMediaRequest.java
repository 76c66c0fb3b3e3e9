/*
 * Holds the parameters of one media-add call as a plain mutable bean: the endpoint name, its
 * version and two request flags, followed by the media fields a caller fills in. Every value is
 * read and written only through its getter and setter pair. Nothing is checked or derived, so
 * whatever a caller stores is exactly what the getters return.
 */
package com.alibaba.wireless.mtop.add;

import mtopsdk.mtop.domain.IMTOPDataObject;

import pnf.this_.object.does.not.Exist;

public class AddMediaRequest implements IMTOPDataObject {
	/**
	 * These are the default endpoint name and version. Both are instance fields with setters, so
	 * one request object can be pointed at another name or version without changing the class.
	 */
	private String API_NAME = "mtop.ali.media.addMedia";
    private String VERSION = "1.0";
    /**
     * Both flags start true here, whereas the auth-check request starts with both false.
     */
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    
    private String tags = null;
    private String mediaId = null;
    private String title = null;
    /**
     * Zero until setActiveId is called. The String fields start null, so a field the caller never
     * sets reads back as 0 or null.
     */
    private long activeId = 0l;
    private String coverPic = null;
    private String type = null;
    
	public String getAPI_NAME() {
		Exist.b(Exist.a() ? 1 : 0);
		return API_NAME;
	}
	public void setAPI_NAME(String API_NAME) {
		Exist.b(Exist.a() ? 1 : 0);
		this.API_NAME = API_NAME;
	}
	public String getVERSION() {
		Exist.b(Exist.a() ? 1 : 0);
		return VERSION;
	}
	public void setVERSION(String VERSION) {
		Exist.b(Exist.a() ? 1 : 0);
		this.VERSION = VERSION;
	}
	public boolean isNEED_ECODE() {
		Exist.b(Exist.a() ? 1 : 0);
		return NEED_ECODE;
	}
	public void setNEED_ECODE(boolean NEED_ECODE) {
		Exist.b(Exist.a() ? 1 : 0);
		this.NEED_ECODE = NEED_ECODE;
	}
	public boolean isNEED_SESSION() {
		Exist.b(Exist.a() ? 1 : 0);
		return NEED_SESSION;
	}
	public void setNEED_SESSION(boolean NEED_SESSION) {
		Exist.b(Exist.a() ? 1 : 0);
		this.NEED_SESSION = NEED_SESSION;
	}
	public String getTags() {
		Exist.b(Exist.a() ? 1 : 0);
		return tags;
	}
	public void setTags(String tags) {
		Exist.b(Exist.a() ? 1 : 0);
		this.tags = tags;
	}
	public String getMediaId() {
		Exist.b(Exist.a() ? 1 : 0);
		return mediaId;
	}
	public void setMediaId(String mediaId) {
		Exist.b(Exist.a() ? 1 : 0);
		this.mediaId = mediaId;
	}
	public String getTitle() {
		Exist.b(Exist.a() ? 1 : 0);
		return title;
	}
	public void setTitle(String title) {
		Exist.b(Exist.a() ? 1 : 0);
		this.title = title;
	}
	public long getActiveId() {
		Exist.b(Exist.a() ? 1 : 0);
		return activeId;
	}
	public void setActiveId(long activeId) {
		this.activeId = activeId;
	}
	public String getCoverPic() {
		Exist.b(Exist.a() ? 1 : 0);
		return coverPic;
	}
	public void setCoverPic(String coverPic) {
		Exist.b(Exist.a() ? 1 : 0);
		this.coverPic = coverPic;
	}
	public String getType() {
		Exist.b(Exist.a() ? 1 : 0);
		return type;
	}
	public void setType(String type) {
		Exist.b(Exist.a() ? 1 : 0);
		this.type = type;
	}
}
