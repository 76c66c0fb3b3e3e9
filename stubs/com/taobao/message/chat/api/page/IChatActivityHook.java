// Stand-in for the message SDK interface com.taobao.message.chat.api.page.IChatActivityHook (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.api.page;

public interface IChatActivityHook {
    void afterRender();
    void beforeRender(com.taobao.message.container.dynamic.container.DynamicContainer container, com.taobao.message.container.dynamic.model.PageConfigInfo config);
    void injectComponentsAfterParse(com.taobao.message.container.dynamic.component.IComponentFactory componentFactory);
    void onCreate();
    void onDestroy();
    void onPause();
    void onResume();
    void onStop();
    void preloadComponentsBeforeParse(com.taobao.message.container.dynamic.component.IComponentFactory componentFactory);
}
