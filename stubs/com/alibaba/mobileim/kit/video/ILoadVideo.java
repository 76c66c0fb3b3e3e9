// Stand-in for the IM SDK interface ILoadVideo (com.alibaba.mobileim.kit.video.ILoadVideo): only the members that the app calls.
package com.alibaba.mobileim.kit.video;

public interface ILoadVideo {
}
