// Stand-in for the Phenix image-loading SDK class MtopCertificateException: only what the app calls.
package com.taobao.phenix.compat.mtop;

public class MtopCertificateException extends Exception {
    public MtopCertificateException() {
    }

    public MtopCertificateException(String message) {
        super(message);
    }

    public MtopCertificateException(String message, Throwable cause) {
        super(message, cause);
    }

    public MtopCertificateException(Throwable cause) {
        super(cause);
    }
}
