/*
 * Opens a TelmeLia float from a URL whose actionType is push: MHandler matches the URL and starts
 * a PushCell instance. newBuilder fills in default position, size and orientation query parameters
 * where the URL lacks them. newInstance wraps the default cell container adapter so each container
 * it creates shows a GestureDeleteLayout with slide-in and slide-out animations in place of its
 * usual float view. Deleting that view posts message 2 to the container's handler.
 */
package com.alibaba.wireless.telmelia.comp;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import com.alibaba.wireless.actwindow.ContainerAdapterService;
import com.alibaba.wireless.telmelia.adapter.ICellContainerAdapter;
import com.alibaba.wireless.telmelia.core.ComponentHandler;
import com.alibaba.wireless.telmelia.core.TelmeLia;
import com.alibaba.wireless.telmelia.core.TelmeLiaConfig;
import com.alibaba.wireless.telmelia.core.ICellContainer;
import com.alibaba.wireless.telmelia.core.IFloatView;
import com.alibaba.wireless.telmelia.view.GestureDeleteLayout;

import app.animation.SlideInTransition;
import app.animation.SlideOutTransition;

public class PushCell extends BaseType {
    public PushCell(Activity activity, String targetUrl) {
        super(activity, targetUrl);
    }

    @Override
    protected TelmeLia.Builder newBuilder() {
        // Builder is subclassed so parseUri can add defaults on top of the base parsing of the
        // URL.
        return new TelmeLia.Builder(mActivity, url) {
            @Override
            public Uri parseUri(String contentUrl) {
                Uri uri;
                Uri.Builder builder;
                uri = super.parseUri(contentUrl);
                builder = uri.buildUpon();
                // Each default is appended only when its key is absent, so values given in the URL
                // win; for example, ...?x=20 keeps x=20 and gains y=5ap, widthRatio=1, height=80ap
                // and orientation=fromTop.
                if (uri.getQueryParameter("y") == null) {
                    builder.appendQueryParameter("y", "5ap");
                }
                if (uri.getQueryParameter("x") == null) {
                    builder.appendQueryParameter("x", "0");
                }
                // Width and widthRatio count as alternatives: if either is present nothing is
                // added, otherwise widthRatio=1 is added; height works the same way, with
                // height=80ap as the fallback.
                if (uri.getQueryParameter("width") == null
                        && uri.getQueryParameter("widthRatio") == null) {
                    builder.appendQueryParameter("widthRatio", "1");
                }
                if (uri.getQueryParameter("height") == null
                        && uri.getQueryParameter("heightRatio") == null) {
                    builder.appendQueryParameter("height", "80ap");
                }
                if (uri.getQueryParameter("orientation") == null) {
                    builder.appendQueryParameter("orientation", "fromTop");
                }
                return builder.build();
            }
        };
    }

    @Override
    public TelmeLia newInstance() {
        // Fetched once per call and captured by the wrapper, which delegates container creation to
        // it.
        ICellContainerAdapter defaultCellContainerAdapter = ContainerAdapterService.getDefaultCellContainerAdapter();
        ICellContainerAdapter adapter = new ICellContainerAdapter() {
            @Override
            public ICellContainer onCreate(final Activity activity, final TelmeLiaConfig config, final Handler handler) {
                // The default adapter builds the container and only its float view provider is
                // replaced; the provider is set before the container is returned, so the
                // replacement is in place when the float view is created.
                ICellContainer container = defaultCellContainerAdapter.onCreate(activity, config, handler);
                container.setFloatViewProvider(new IFloatView.Provider() {
                    @Override
                    public IFloatView create(Activity activity, TelmeLiaConfig config) {
                        GestureDeleteLayout gestureDeleteLayout = new GestureDeleteLayout(activity, config);
                        gestureDeleteLayout.setOnDeleteListener(new GestureDeleteLayout.OnDeleteListener() {
                            @Override
                            public void onDelete() {
                                // Posts message 2 to the handler passed to onCreate, the same code
                                // DefaultCellContainer posts when its show delay runs out.
                                handler.sendEmptyMessage(2);
                            }
                        });

                        gestureDeleteLayout.setInAnimFactory(new SlideInTransition() {
                            @Override
                            public Animator createAnimator(View view, String orientation) {
                                // Keeps the base slide animator but sets its length to 800 ms for
                                // entry; the exit animator below uses 500 ms.
                                return super.createAnimator(view, orientation).setDuration(800);
                            }
                        });
                        gestureDeleteLayout.setOutAnimFactory(new SlideOutTransition() {
                            @Override
                            public Animator createAnimator(View view, String orientation) {
                                return super.createAnimator(view, orientation).setDuration(500);
                            }
                        });

                        return gestureDeleteLayout;
                    }
                });

                return container;
            }
        };

        return newBuilder().setAdapter(adapter).build();
    }

    public static class MHandler implements ComponentHandler {

        @Override
        public boolean onReceive(Context context, Uri uri, Intent intent) {
            // Calling equals on the literal yields false when actionType is missing, so such URLs
            // are declined.
            boolean canHandle = "push".equals(uri.getQueryParameter("actionType"));
            if (canHandle) {
                // The context is cast to Activity, so a push URL received with a non-Activity
                // context throws ClassCastException; the full URI string becomes the target URL.
                new PushCell((Activity) context, uri.toString()).newInstance().start();
            }
            // Reports whether this handler started a float for the URI.
            return canHandle;
        }
    }
}
