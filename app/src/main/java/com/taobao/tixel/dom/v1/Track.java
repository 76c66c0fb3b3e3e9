// Stand-in for the Tixel media SDK interface com.taobao.tixel.dom.v1.Track: a track of the project document (name, extras, trim
// points, shard mask, property access by id); the app's AbstractTrack implements it. It is the tree's
// com.taobao.tixel.dom.nle.Track (beside it here) in the v1 document model, so it sits beside the tree classes it builds on
// rather than in stubs/, and every v1 track is an nle.Track.
package com.taobao.tixel.dom.v1;

public interface Track extends com.taobao.tixel.dom.nle.Track {
}
