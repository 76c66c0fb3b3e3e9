// Stand-in for the outside interface IDownloaderEvents (com.taobao.android.abilityidl.ability, not served): the members that the app calls, with plain default answers.
package com.taobao.android.abilityidl.ability;

public interface IDownloaderEvents {
    void onComplete(DownloaderCompleteResult result);
    void onProgress(DownloaderProgressResult result);
    void onCancel();
}
