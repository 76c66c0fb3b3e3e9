/*
 * Holds one snapshot of eight face and head action flags, each false until set. Callers can read
 * and write them either as public fields or through the matching getters and setters, which add no
 * checks, so both routes always see the same value; toString prints all eight in declaration
 * order.
 */
package com.taobao.android.alimedia.face;

/**
 * Nothing here makes the flags exclude one another, so opposite pairs such as turnLeft and
 * turnRight, or zhaYan and openEye, can both be true.
 */
public class AMFaceActionInfo {
    //张嘴
    public boolean openMouth;
    //挑眉
    public boolean tiaoMei;
    //眨眼
    public boolean zhaYan;
    //点头
    public boolean nodHead;
    //抬头
    public boolean raisedHead;
    //向左看
    public boolean turnLeft;
    //向右看
    public boolean turnRight;
    //睁开眼睛
    public boolean openEye;

    public boolean isOpenMouth() {
        return openMouth;
    }

    public void setOpenMouth(boolean openMouth) {
        this.openMouth = openMouth;
    }

    public boolean isTiaoMei() {
        return tiaoMei;
    }

    public void setTiaoMei(boolean tiaoMei) {
        this.tiaoMei = tiaoMei;
    }

    public boolean isZhaYan() {
        return zhaYan;
    }

    public void setZhaYan(boolean zhaYan) {
        this.zhaYan = zhaYan;
    }

    public boolean isNodHead() {
        return nodHead;
    }

    public void setNodHead(boolean nodHead) {
        this.nodHead = nodHead;
    }

    public boolean isRaisedHead() {
        return raisedHead;
    }

    public void setRaisedHead(boolean raisedHead) {
        this.raisedHead = raisedHead;
    }

    public boolean isTurnLeft() {
        return turnLeft;
    }

    public void setTurnLeft(boolean turnLeft) {
        this.turnLeft = turnLeft;
    }

    public boolean isTurnRight() {
        return turnRight;
    }

    public void setTurnRight(boolean turnRight) {
        this.turnRight = turnRight;
    }

    public boolean isOpenEye() {
        return openEye;
    }

    public void setOpenEye(boolean openEye) {
        this.openEye = openEye;
    }

    @Override
    public String toString() {
        // A fresh instance prints as AMFaceActionInfo{openMouth=false, tiaoMei=false, ...,
        // openEye=false}.
        return "AMFaceActionInfo{" +
                "openMouth=" + openMouth +
                ", tiaoMei=" + tiaoMei +
                ", zhaYan=" + zhaYan +
                ", nodHead=" + nodHead +
                ", raisedHead=" + raisedHead +
                ", turnLeft=" + turnLeft +
                ", turnRight=" + turnRight +
                ", openEye=" + openEye +
                '}';
    }
}
