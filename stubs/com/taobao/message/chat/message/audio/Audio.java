// Stand-in for the message SDK class com.taobao.message.chat.message.audio.Audio (outside code, not in the tree):
// the content of a voice message as the chat shows it: where it is (url, local copy), how long it lasts (seconds),
// its speech-to-text and whether that text is shown, and whether it is playing now.
package com.taobao.message.chat.message.audio;

public class Audio {
    public String url;
    public int duration;
    public String localPath;
    public String audioText;
    public boolean showText;
    public boolean isPlaying;

    public Audio() {
    }

    public Audio(String url, int duration) {
        this.url = url;
        this.duration = duration;
    }
}
