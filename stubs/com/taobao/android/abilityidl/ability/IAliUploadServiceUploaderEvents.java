// Stand-in for the outside interface IAliUploadServiceUploaderEvents (com.taobao.android.abilityidl.ability, not served): the members that the app calls, with plain default answers.
package com.taobao.android.abilityidl.ability;

public interface IAliUploadServiceUploaderEvents {
    void onComplete(AliUploadServiceCompleteResult result);
    void onProgress(AliUploadServiceProgressResult result);
    void onCancel();
}
