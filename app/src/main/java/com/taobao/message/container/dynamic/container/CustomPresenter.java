// Stand-in for the message SDK interface com.taobao.message.container.dynamic.container.CustomPresenter (outside code,
// not in the tree): the hooks a dynamic container calls on its custom presenters through a page's life: start, the
// parse (its extra arguments as a Bundle), the render, the loaded root component, resume, pause and destroy.
package com.taobao.message.container.dynamic.container;

import android.os.Bundle;

import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.dynamic.model.PageConfigProtocol;

import io.reactivex.Observable;

public interface CustomPresenter {
    void start(OpenContext openContext);

    Observable<Bundle> beforeParse();

    void afterParse();

    void beforeRender(PageConfigProtocol pageConfigProtocol);

    void onRootComponentLoaded(String id, IComponentized component);

    void afterRender();

    void onResume();

    void onPause();

    void onDestroy();
}
