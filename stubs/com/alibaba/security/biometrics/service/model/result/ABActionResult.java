// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class ABActionResult: only the members the app calls: one action of a liveness result and its images. No service fills it here.
package com.alibaba.security.biometrics.service.model.result;

import java.io.Serializable;
import java.util.List;

public class ABActionResult implements Serializable {
    private int at;
    private List<ABImageResult> is;

    public int getAt() {
        return at;
    }

    public List<ABImageResult> getIs() {
        return is;
    }
}
