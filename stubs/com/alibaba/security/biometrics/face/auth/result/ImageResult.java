// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class ImageResult: one image of a
// liveness result, as the app fills and reads it: its file path, digest and digest type, time, brightness, blurs,
// quality, face rectangle and landmarks.
package com.alibaba.security.biometrics.face.auth.result;

import java.io.Serializable;

public class ImageResult implements Serializable {
    private String p;
    private String d;
    private int dt;
    private long t;
    private float b;
    private float mb;
    private float gb;
    private float q;
    private int[] fr;
    private float[] landmarks;

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public void setD(String d) {
        this.d = d;
    }

    public int[] getFr() {
        return fr;
    }

    public void setDt(int dt) {
        this.dt = dt;
    }

    public void setT(long t) {
        this.t = t;
    }

    public void setLandmarks(float[] landmarks) {
        this.landmarks = landmarks;
    }

    public void setFr(int[] fr) {
        this.fr = fr;
    }

    public long getT() {
        return t;
    }

    public float getB() {
        return b;
    }

    public void setB(float b) {
        this.b = b;
    }

    public float getMb() {
        return mb;
    }

    public void setMb(float mb) {
        this.mb = mb;
    }

    public float getGb() {
        return gb;
    }

    public void setGb(float gb) {
        this.gb = gb;
    }

    public float getQ() {
        return q;
    }

    public void setQ(float q) {
        this.q = q;
    }
}
