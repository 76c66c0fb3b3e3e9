// Stand-in for the Tixel media SDK interface com.taobao.tixel.dom.nle.VisualTrack: a track that is drawn (image, drawing); the
// app's ImageTrack extends it.
package com.taobao.tixel.dom.nle;

public interface VisualTrack extends com.taobao.tixel.dom.v1.Track {
}
