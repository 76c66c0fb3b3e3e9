/*
 * Inflates a layout and applies data binding to each view as it is created. bind clones the
 * context's inflater and installs a ViewFactory whose hook passes every view and its attributes to
 * an XmlAttributeParser built for the view model. It then inflates the layout and posts a
 * ViewCreatedEvent with the root view on the view model's EventBus. The lifecycle methods do
 * nothing.
 */
package com.alibaba.wireless.mvvm.support;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.mvvm.BindService;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ViewFactory;
import com.alibaba.wireless.mvvm.binding.XmlAttributeParser;
import com.alibaba.wireless.mvvm.event.ViewCreatedEvent;

public class BindServiceSupport implements BindService{

    @Override
    public View bind(Context context, int layoutId, IViewModel iViewModel) {
        return bind(null,context,layoutId,iViewModel);
    }

    @Override
    public View bind(ViewGroup viewGroup, Context context, int layoutId, final IViewModel iViewModel) {
        final XmlAttributeParser parser = new XmlAttributeParser(iViewModel);
        // A clone is used so the factory is installed on this inflater only, not on the one shared
        // through LayoutInflater.from.
        LayoutInflater layoutInflater = LayoutInflater.from(context).cloneInContext(context);
        // The ViewFactory is built before setFactory, so its snapshot holds the clone's existing
        // factories and delegates to them instead of to itself.
        ViewFactory viewFactory = new ViewFactory(layoutInflater){
            @Override
            protected void afterViewCreated(View view,AttributeSet attrs){
                parser.performBinding(view,attrs);
            }
        };
        layoutInflater.setFactory(viewFactory);
        // With a null parent this returns the inflated layout's root. With a parent, the layout is
        // attached and the parent is returned.
        View rootView = layoutInflater.inflate(layoutId,viewGroup);
        // The event is posted only after the whole tree is inflated and bound, so subscribers see
        // a complete view hierarchy.
        iViewModel.getEventBus().post(new ViewCreatedEvent(rootView));
        return rootView;
    }

    @Override
    public void init(Context context, ServiceConfig config) {

    }

    @Override
    public void lazyInit() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void destory() {

    }
}
