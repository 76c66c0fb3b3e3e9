// Stand-in for the message SDK class com.taobao.message.chat.component.pluginpanel.MPMessageMoreOptionsComponent (outside code, not in the tree):
// the menu shown under the message flow while messages are picked: a container component whose view is an empty
// row and whose presenter holds the menu state; it has no items of its own.
package com.taobao.message.chat.component.pluginpanel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.taobao.message.container.common.component.BaseComponent;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;

public class MPMessageMoreOptionsComponent extends BaseComponent<Object, MPMessageMoreOptionsState,
        MPMessageMoreOptionsComponent.OptionsView, MPMessageMoreOptionsComponent.OptionsPresenter, Object> {
    public static final String NAME = "component.message.chat.moreOptions";

    private Object mMessageMoreOptionsItem;
    private OptionsView mViewImpl;
    private final OptionsPresenter mPresenterImpl = new OptionsPresenter();

    public Object getMessageMoreOptionsItem() { return mMessageMoreOptionsItem; }

    @Override
    public Object getModelImpl() { return null; }

    @Override
    public OptionsPresenter getPresenterImpl() { return mPresenterImpl; }

    @Override
    public OptionsView getViewImpl() {
        if (mViewImpl == null) {
            mViewImpl = new OptionsView();
            mViewImpl.createView(getRuntimeContext(), null);
        }
        return mViewImpl;
    }

    @Override
    public String getName() { return NAME; }

    @Override
    public int getVersion() { return 0; }

    public static void handleEvent(MPMessageMoreOptionsComponent p0, Object p1) { }

    public static class OptionsView extends BaseReactView<MPMessageMoreOptionsState> {
        private View view;

        @Override
        protected void render(View view, MPMessageMoreOptionsState state) { }

        @Override
        protected View createView(RuntimeContext context, ViewGroup parent) {
            if (view == null) view = new LinearLayout(context.getContext());
            return view;
        }

        @Override
        public View getView() { return view; }
    }

    public static class OptionsPresenter extends BaseReactPresenter<MPMessageMoreOptionsState> {
        @Override
        public void start() { }
    }
}
