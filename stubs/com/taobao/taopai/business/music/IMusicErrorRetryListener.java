// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.business.music.IMusicErrorRetryListener: called
// when the user taps retry on a music list's error view.
package com.taobao.taopai.business.music;

public interface IMusicErrorRetryListener {
    void retry();
}
