/*
 * Mutable holder pairing one save outcome flag with its draft id.
 */
package com.taobao.taopai.business.draft.model;

public class SaveDraftResult {

    public boolean isSuccess;
    public String draftId;

}
