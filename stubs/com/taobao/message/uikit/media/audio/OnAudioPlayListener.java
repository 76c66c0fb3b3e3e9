// Stand-in for the message SDK interface com.taobao.message.uikit.media.audio.OnAudioPlayListener (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.media.audio;

import java.util.List;

public interface OnAudioPlayListener {
    void notifyItemRangeChanged(int p0, int p1, Object p2);
    void notifyItemRangeChanged(int p0, int p1, List p2);
    void notifyItemRangeRemoved(int p0, int p1);
    void onCancel();
    void onComplete();
    void onItemRangeChanged(Object p0, int p1, int p2);
    void onItemRangeChanged(List p0, int p1, int p2);
    void onItemRangeInserted(Object p0, int p1, int p2);
    void onItemRangeInserted(List p0, int p1, int p2);
    void onItemRangeRemoved(Object p0, int p1, int p2);
    void onItemRangeRemoved(List p0, int p1, int p2);
    void onSpeakerChanged(int p0);
    void start();
}
