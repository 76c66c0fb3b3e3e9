// Stand-in for the outside class TrackImpl (com.taobao.ju.track.impl, not served): the members that the app calls, with plain default answers.
package com.taobao.ju.track.impl;

public class TrackImpl {
    public TrackImpl() {
    }
}
