// Stand-in for the outside class GCanvas2DContext (com.taobao.gcanvas.view, not served): GCanvas; no native canvas is present here: the members that the app calls, with plain default answers.
package com.taobao.gcanvas.view;

public class GCanvas2DContext {
    public GCanvas2DContext() {
    }

    public GCanvas2DContext(Object a0) {
    }

    public void arc(float a0, float a1, float a2, float a3, float a4, Boolean a5) {
    }

    public void arcTo(float a0, float a1, float a2, float a3, float a4) {
    }

    public void beginPath() {
    }

    public void bezierCurveTo(float a0, float a1, float a2, float a3, float a4, float a5) {
    }

    public void clearRect(int a0, int a1, int a2, int a3) {
    }

    public void clip() {
    }

    public void closePath() {
    }

    public void detach() {
    }

    public void drawCanvas(String a0, float[] a1) {
    }

    public void drawImage(int a0, int a1, int a2, float a3, float a4, float a5, float a6, float a7, float a8, float a9, float a10) {
    }

    public void fill() {
    }

    public void fillRect(int a0, int a1, int a2, int a3) {
    }

    public void fillText(String a0, float a1, float a2) {
    }

    public void fillText(String a0, float a1, float a2, float a3) {
    }

    public void flushCommand() {
    }

    public java.lang.String getAndResetCommand() {
        return null;
    }

    public GImageData getImageData(int a0, int a1, int a2, int a3) {
        return null;
    }

    public void lineTo(float a0, float a1) {
    }

    public float measureText(String a0) {
        return 0f;
    }

    public void moveTo(float a0, float a1) {
    }

    public void putImageData(GImageData a0, int a1, int a2, int a3, int a4, int a5, int a6) {
    }

    public void quadraticCurveTo(float a0, float a1, float a2, float a3) {
    }

    public void rect(int a0, int a1, int a2, int a3) {
    }

    public void restore() {
    }

    public void rotate(float a0) {
    }

    public void save() {
    }

    public void scale(float a0, float a1) {
    }

    public void setCommandAndSwap(String a0) {
    }

    public void setFillStyle(GLinearGradient a0) {
    }

    public void setFillStyle(Object a0) {
    }

    public void setFillStyle(String a0) {
    }

    public void setFont(String a0) {
    }

    public void setGlobalAlpha(float a0) {
    }

    public void setGlobalCompositeOperation(String a0) {
    }

    public void setLineCap(String a0) {
    }

    public void setLineDash(float[] a0) {
    }

    public void setLineDashOffset(float a0) {
    }

    public void setLineJoin(String a0) {
    }

    public void setLineWidth(float a0) {
    }

    public void setMiterLimit(float a0) {
    }

    public void setShadowBlur(int a0) {
    }

    public void setShadowColor(String a0) {
    }

    public void setShadowOffsetX(float a0) {
    }

    public void setShadowOffsetY(float a0) {
    }

    public void setStrokeStyle(GLinearGradient a0) {
    }

    public void setStrokeStyle(Object a0) {
    }

    public void setStrokeStyle(String a0) {
    }

    public void setTextAlign(String a0) {
    }

    public void setTextBaseline(String a0) {
    }

    public void setTransform(float a0, float a1, float a2, float a3, float a4, float a5) {
    }

    public void stroke() {
    }

    public void strokeRect(int a0, int a1, int a2, int a3) {
    }

    public void strokeText(String a0, float a1, float a2) {
    }

    public void strokeText(String a0, float a1, float a2, float a3) {
    }

    public void transform(float a0, float a1, float a2, float a3, float a4, float a5) {
    }

    public void translate(float a0, float a1) {
    }
}
