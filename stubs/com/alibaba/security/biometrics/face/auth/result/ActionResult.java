// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class ActionResult: the
// record of one liveness action (its type, begin and end times, result code, the images taken and the
// motion samples), with only the members the app calls; setters return the record.
package com.alibaba.security.biometrics.face.auth.result;

import java.util.ArrayList;
import java.util.List;

public class ActionResult {

    private int at;
    private long bt;
    private long et;
    private int td;
    private int r;
    private final List<ImageResult> is = new ArrayList<>();
    private final List<Mine> mines = new ArrayList<>();

    public java.util.List<com.alibaba.security.biometrics.face.auth.result.ImageResult> getIs() {
        return is;
    }

    public int getAt() {
        return at;
    }

    public void addImageResult(com.alibaba.security.biometrics.face.auth.result.ImageResult p0) {
        is.add(p0);
    }

    public ActionResult setEt(long p0) {
        et = p0;
        return this;
    }

    public ActionResult setBt(long p0) {
        bt = p0;
        return this;
    }

    public ActionResult setAt(int p0) {
        at = p0;
        return this;
    }

    public ActionResult setTd(int p0) {
        td = p0;
        return this;
    }

    public ActionResult setR(int p0) {
        r = p0;
        return this;
    }

    public ActionResult addMine(com.alibaba.security.biometrics.face.auth.result.Mine p0) {
        mines.add(p0);
        return this;
    }
}
