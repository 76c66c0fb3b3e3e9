// Stand-in for the Taopai short-video SDK class com.taobao.taopai.audio.MP3RadioStreamPlayer: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.audio;

public class MP3RadioStreamPlayer {
    public static java.lang.Object State;
    private java.lang.Object mUrlString;
    public MP3RadioStreamPlayer() { }
    public MP3RadioStreamPlayer(float p0) { }
    public java.lang.Object getState() { return null; }
    public void play() {  }
    public void release() {  }
    public void setUrlString(java.lang.Object p0) { this.mUrlString = p0; }
    public void stop() {  }
}
