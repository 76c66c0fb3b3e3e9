/*
 * Payload for star tag results: a list of StarTagData entries with a message, pageSize and
 * realTotal. All of these are public fields with no accessors and no dispatch hooks.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class StarTagResponseData implements IMTOPDataObject {
    /**
     * The list stays null until it is assigned, so callers check for null before iterating.
     */
    public List<StarTagData> data;
    public String message;
    /**
     * pageSize and realTotal are held as String, so callers must parse them before doing
     * arithmetic.
     */
    public String pageSize;
    public String realTotal;

    /**
     * Every field is a String, including id, targetId and the time fields. Unlike the outer class,
     * this nested class does not implement IMTOPDataObject.
     */
    public static class StarTagData {
        public String bizDomain;
        public String bizExt;
        public String elementId;
        public String entityType;
        public String gmtCreate;
        public String gmtModified;
        public String id;
        public String lastModifyTime;
        public String tagCode;
        public String targetId;
    }
}
