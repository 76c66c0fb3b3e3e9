// Stand-in for the DinamicX template-rendering SDK class DXError: only what the app calls. The errors of one
// rendering: the business type, the template item and the list of error infos, each kept as given.
package com.taobao.android.dinamicx;

public class DXError {
    public String biztype;
    public com.taobao.android.dinamicx.template.download.DXTemplateItem dxTemplateItem;
    public java.util.List<DXErrorInfo> dxErrorInfoList = new java.util.ArrayList<>();
    private final String errorId = java.util.UUID.randomUUID().toString();

    public DXError(String biztype) { this.biztype = biztype; }

    public DXError() { }

    /** A unique id of this error. */
    public String getErrorId() { return errorId; }

    @Override
    public String toString() { return "DXError{biztype=" + biztype + ", infos=" + dxErrorInfoList + "}"; }

    /** One error: where it happened (service, feature), its code and its reason. */
    public static class DXErrorInfo {
        public String serviceId;
        public String featureType;
        public int code;
        public String reason;
        public final long timeStamp = System.currentTimeMillis();

        public DXErrorInfo(String serviceId, String featureType, int code) {
            this.serviceId = serviceId;
            this.featureType = featureType;
            this.code = code;
        }

        public DXErrorInfo(String serviceId, String featureType, int code, String reason) {
            this(serviceId, featureType, code);
            this.reason = reason;
        }

        @Override
        public String toString() { return serviceId + "/" + featureType + " " + code + (reason == null ? "" : ": " + reason); }
    }
}
