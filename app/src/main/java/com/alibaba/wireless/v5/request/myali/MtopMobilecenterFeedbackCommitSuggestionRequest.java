/*
 * Carries the request for the feedback-submit call named in the class Javadoc: the API name,
 * version "1.0", two flags that both start false, and six suggestion strings. Every member is a
 * plain getter or setter with no checks, so callers fill only the fields they need and the rest
 * stay null.
 */
package com.alibaba.wireless.v5.request.myali;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * mtop.mobilecenter.feedback.commitSuggestion
 *
 */
public class MtopMobilecenterFeedbackCommitSuggestionRequest implements IMTOPDataObject
{
	/**
	 * The API name and version can be changed by setter, which points this same object at a
	 * different call name or version.
	 */
	private String  API_NAME                          = "mtop.mobilecenter.feedback.commitSuggestion";
	private String  VERSION                            = "1.0";
	private boolean NEED_ECODE                         = false;
	private boolean NEED_SESSION                       = false;

	/**
	 * All six suggestion fields start null explicitly, so any field a caller never sets is still
	 * null when read.
	 */
	private String content          = null;
	private String terminalId       = null;
	private String source           = null;
	private String memberId         = null;
	private String type             = null;
	private String suggestionVersion = null;

	public String getAPI_NAME() {
		return API_NAME;
	}

	public void setAPI_NAME(String API_NAME) {
		this.API_NAME = API_NAME;
	}

	public String getVERSION() {
		return VERSION;
	}

	public void setVERSION(String VERSION) {
		this.VERSION = VERSION;
	}
	
	public boolean isNEED_ECODE() {
		return NEED_ECODE;
	}

	public void setNEED_ECODE(boolean NEED_ECODE) {
		this.NEED_ECODE = NEED_ECODE;
	}

	public boolean isNEED_SESSION() {
		return NEED_SESSION;
	}

	public void setNEED_SESSION(boolean NEED_SESSION) {
		this.NEED_SESSION = NEED_SESSION;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTerminalId() {
		return terminalId;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSuggestionVersion() {
		return suggestionVersion;
	}

	public void setSuggestionVersion(String suggestionVersion) {
		this.suggestionVersion = suggestionVersion;
	}

}
