// Stand-in for the Taopai short-video SDK class com.taobao.taopai.api.publish.PublicationException: a failed publication,
// with the uploader's error code, subcode and description.
package com.taobao.taopai.api.publish;

public class PublicationException extends Exception {
    public final String code;
    public final String subcode;
    public final String info;

    public PublicationException(String code, String subcode, String info) {
        super(code + "/" + subcode + ": " + info);
        this.code = code;
        this.subcode = subcode;
        this.info = info;
    }
}
