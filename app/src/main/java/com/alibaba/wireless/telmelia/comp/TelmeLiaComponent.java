/*
 * Builds and starts floating TelmeLia layers from a URL. newInstance looks up the registered
 * container adapter and wraps it, so each container it creates gets a provider of
 * gesture-deletable float views with slide animations. It then builds through DefaultCellBuilder,
 * which fills in missing position, size and orientation query parameters. PushComponentHandler
 * starts such a layer when an incoming URI has actionType push.
 */
package com.alibaba.wireless.telmelia.comp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import app.adapter.AdapterRegistry;
import app.animation.SlideInTransition;
import app.animation.SlideOutTransition;

import com.alibaba.wireless.telmelia.adapter.ICellContainerAdapter;
import com.alibaba.wireless.telmelia.core.ComponentHandler;
import com.alibaba.wireless.telmelia.core.TelmeLia;
import com.alibaba.wireless.telmelia.core.TelmeLiaConfig;
import com.alibaba.wireless.telmelia.core.ICellContainer;
import com.alibaba.wireless.telmelia.core.IFloatView;
import com.alibaba.wireless.telmelia.view.GestureDeleteLayout;

import android.animation.Animator;
import android.view.View;

/**
 * {@link TelmeLia}组件
 *
 */
public class TelmeLiaComponent extends BaseCellComponent {

    public TelmeLiaComponent(Activity activity, String url) {
        super(activity, url);
    }

    /**
     * 创建{@link TelmeLia}默认的构造器
     *
     */
    public static final class DefaultCellBuilder extends TelmeLia.Builder {

        public DefaultCellBuilder(Activity activity, String data) {
            super(activity, data);
        }

        @Override
        public final Uri parseUri(String data) {
            // The URI from the base parser is only extended: each default below is appended just
            // when the caller gave no value, so values from the caller always win.
            Uri uri = super.parseUri(data);
            Uri.Builder b = uri.buildUpon();

            if (uri.getQueryParameter("y") == null) {
                b.appendQueryParameter("y", "5ap");
            }
            if (uri.getQueryParameter("x") == null) {
                b.appendQueryParameter("x", "0");
            }
            // Width and height each count as given in either absolute or ratio form; for example,
            // data with heightRatio=0.5 and no y gains y=5ap, x=0, widthRatio=1 and
            // orientation=fromTop, but no height.
            if (uri.getQueryParameter("width") == null &&
                    uri.getQueryParameter("widthRatio") == null) {
                b.appendQueryParameter("widthRatio", "1");
            }
            if (uri.getQueryParameter("height") == null &&
                    uri.getQueryParameter("heightRatio") == null) {
                b.appendQueryParameter("height", "80ap");
            }
            if (uri.getQueryParameter("orientation") == null) {
                b.appendQueryParameter("orientation", "fromTop");
            }

            return b.build();
        }
    }

    @Override
    public TelmeLia newInstance() {

        // The adapter is looked up from the registry on each call rather than kept, so every new
        // instance uses whatever adapter is registered at that moment.
        ICellContainerAdapter adapter = AdapterRegistry.getCellContainerAdapter();

        WrappingCellContainerAdapter wrap = new WrappingCellContainerAdapter(adapter);

        // Building through newBuilder applies the DefaultCellBuilder defaults to the layer that
        // uses the wrapped adapter.
        return newBuilder().setAdapter(wrap)
                .build();
    }

    @Override
    public TelmeLia.Builder newBuilder() {
        return new DefaultCellBuilder(mActivity, url);
    }

    public static final class PushComponentHandler implements ComponentHandler {
        @Override
        public final boolean onReceive(Context context, Uri uri, Intent intent) {

            // A missing actionType gives null, which does not equal push, so the handler returns
            // false without acting.
            boolean handle = "push".equals(uri.getQueryParameter("actionType"));
            if (handle) {
                // The context is cast to Activity, so this handler needs an Activity context; the
                // whole URI string becomes the layer's data.
                new TelmeLiaComponent((Activity) context, uri.toString()).newInstance()
                    .start();
            }

            return handle;
        }
    }


    /**
     * 包装{@link ICellContainerAdapter}的适配容器
     *
     */
    public static final class WrappingCellContainerAdapter implements ICellContainerAdapter {
        public final ICellContainerAdapter adapter;

        public WrappingCellContainerAdapter(ICellContainerAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public final ICellContainer onCreate(Activity activity, TelmeLiaConfig config, Handler handler) {
            // The registered adapter creates the container, and its float-view provider is then
            // set here, so the view type and animations below apply whichever adapter is
            // registered.
            ICellContainer container = adapter.onCreate(activity, config, handler);
            container.setFloatViewProvider(new FloatViewProvider(handler));

            return container;
        }

        public static final class FloatViewProvider implements IFloatView.Provider {
            public final Handler handler;

            public FloatViewProvider(Handler handler) {
                this.handler = handler;
            }

            public static final class OutAnimFactory extends SlideOutTransition {
                @Override
                public final Animator createAnimator(View view, String pos) {
                    return super.createAnimator(view, pos).setDuration(500L);
                }
            }

            public static final class InAnimFactory extends SlideInTransition {
                @Override
                public final Animator createAnimator(View view, String pos) {
                    return super.createAnimator(view, pos).setDuration(800L);
                }
            }

            @Override
            public final IFloatView create(Activity activity, TelmeLiaConfig config) {
                GestureDeleteLayout floating = new GestureDeleteLayout(activity, config);

                // Deleting the view by gesture sends message 2 to the handler that was given to
                // the container adapter's onCreate.
                floating.setOnDeleteListener(new GestureDeleteLayout.OnDeleteListener() {
                    @Override
                    public final void onDelete() {
                        handler.sendEmptyMessage(2);
                    }
                });
                // The view slides in over 800 ms and slides out over 500 ms; these durations
                // override whatever the base transitions set.
                floating.setInAnimFactory(new InAnimFactory());
                floating.setOutAnimFactory(new OutAnimFactory());

                return floating;
            }
        }
    }
}
