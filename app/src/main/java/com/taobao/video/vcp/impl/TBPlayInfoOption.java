/*
 * Set of boolean flags, one per playback target, that says which platforms' play info a caller
 * wants included. The targets are web, Flash, iPad, iPhone, and Android pads and phones, with
 * separate Android 2.3 variants. The fields are plain booleans with no initializers, so a new
 * instance has every flag off until its setters are called.
 */
package com.taobao.video.vcp.impl;

public class TBPlayInfoOption {
    //web
    private boolean includeWeb;
    //flash
    private boolean includeFlash;
    //ipad
    private boolean includeIpad;
    //iphone
    private boolean includeIphone;
    //android pad
    private boolean includeAndroidPad;
    //android(2.3) pad
    private boolean includeAndroidPadV23;
    //android phone
    private boolean includeAndroidPhone;
    //android(2.3) phone
    private boolean includeAndroidPhone23;

    /**
     * Each accessor is a plain read or write of one flag. The flags are independent, so setting
     * one never changes another.
     */
    public boolean isIncludeWeb() {
        return includeWeb;
    }

    public void setIncludeWeb(boolean includeWeb) {
        this.includeWeb = includeWeb;
    }

    public boolean isIncludeFlash() {
        return includeFlash;
    }

    public void setIncludeFlash(boolean includeFlash) {
        this.includeFlash = includeFlash;
    }

    public boolean isIncludeIpad() {
        return includeIpad;
    }

    public void setIncludeIpad(boolean includeIpad) {
        this.includeIpad = includeIpad;
    }

    public boolean isIncludeIphone() {
        return includeIphone;
    }

    public void setIncludeIphone(boolean includeIphone) {
        this.includeIphone = includeIphone;
    }

    public boolean isIncludeAndroidPad() {
        return includeAndroidPad;
    }

    public void setIncludeAndroidPad(boolean includeAndroidPad) {
        this.includeAndroidPad = includeAndroidPad;
    }

    /**
     * Accessor names follow the field names exactly, so the pad variant keeps its V23 suffix and
     * the phone variant below has none.
     */
    public boolean isIncludeAndroidPadV23() {
        return includeAndroidPadV23;
    }

    public void setIncludeAndroidPadV23(boolean includeAndroidPadV23) {
        this.includeAndroidPadV23 = includeAndroidPadV23;
    }

    public boolean isIncludeAndroidPhone() {
        return includeAndroidPhone;
    }

    public void setIncludeAndroidPhone(boolean includeAndroidPhone) {
        this.includeAndroidPhone = includeAndroidPhone;
    }

    public boolean isIncludeAndroidPhone23() {
        return includeAndroidPhone23;
    }

    public void setIncludeAndroidPhone23(boolean includeAndroidPhone23) {
        this.includeAndroidPhone23 = includeAndroidPhone23;
    }
}
