// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class ABImageResult: only the members the app calls: one image of a liveness result (path, digest type, digest, face rectangle). No service fills it here.
package com.alibaba.security.biometrics.service.model.result;

import java.io.Serializable;

public class ABImageResult implements Serializable {
    private String p;
    private int dt;
    private String d;
    private int[] fr;

    public String getP() {
        return p;
    }

    public int getDt() {
        return dt;
    }

    public String getD() {
        return d;
    }

    public int[] getFr() {
        return fr;
    }
}
