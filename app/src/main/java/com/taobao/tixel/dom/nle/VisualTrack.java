// Stand-in for the Tixel media SDK interface com.taobao.tixel.dom.nle.VisualTrack: a track that is drawn (image, drawing); the
// app's ImageTrack extends it.
// It extends the v1 Track, which builds on the tree's nle.Track, so it sits beside those classes here rather than in stubs/.
package com.taobao.tixel.dom.nle;

public interface VisualTrack extends com.taobao.tixel.dom.v1.Track {
}
