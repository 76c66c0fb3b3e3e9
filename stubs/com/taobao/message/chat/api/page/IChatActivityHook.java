// Stand-in for the message SDK interface com.taobao.message.chat.api.page.IChatActivityHook (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.api.page;

public interface IChatActivityHook {
    void afterRender();
    void beforeRender(Object p0, Object p1);
    void injectComponentsAfterParse(Object p0);
    void onCreate();
    void onDestroy();
    void onPause();
    void onResume();
    void onStop();
    void preloadComponentsBeforeParse(Object p0);
}
