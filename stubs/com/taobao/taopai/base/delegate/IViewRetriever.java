// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.base.delegate.IViewRetriever: something that
// hands out the view it manages (presenters implement it).
package com.taobao.taopai.base.delegate;

public interface IViewRetriever {
    android.view.View getView();
}
