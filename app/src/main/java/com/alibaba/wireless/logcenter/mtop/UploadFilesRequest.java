/*
 * Request object for an MTOP call that attaches binary files to a suggestion record. The API_NAME,
 * VERSION, NEED_ECODE and NEED_SESSION fields describe the call itself, while suggestionId and the
 * two lists carry the payload. Every field has a plain getter and setter, so the defaults below
 * can be changed per request.
 */
package com.alibaba.wireless.logcenter.mtop;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class UploadFilesRequest implements IMTOPDataObject {

    private String API_NAME = "com.alibaba.shared.flint.service.SuggestFeedBackService.addBinAttach2Suggestion";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

    /**
     * Defaults to 0 until a caller sets the target suggestion; both lists are raw and stay null
     * until set.
     */
    private long suggestionId = 0l;
    private List fileNameList;
    private List fileContentList;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public List getFileContentList() {
        return fileContentList;
    }

    public List getFileNameList() {
        return fileNameList;
    }

    public long getSuggestionId() {
        return suggestionId;
    }

    public String getVERSION() {
        return VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public void setFileContentList(List fileContentList) {
        this.fileContentList = fileContentList;
    }

    public void setFileNameList(List fileNameList) {
        this.fileNameList = fileNameList;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public void setSuggestionId(long suggestionId) {
        this.suggestionId = suggestionId;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }
}
