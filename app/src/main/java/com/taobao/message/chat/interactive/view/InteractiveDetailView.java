/*
 * Image detail view that adds no behaviour of its own. The constructor passes the props and model
 * to ImageDetailView, and createView returns whatever the superclass builds for the given runtime
 * context and container, so layout, data and events all come from the parent class.
 */
package com.taobao.message.chat.interactive.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.uibiz.mediaviewer.base.IImageDetailModel;
import com.taobao.message.uibiz.mediaviewer.base.ImageDetailContract;
import com.taobao.message.uibiz.mediaviewer.view.ImageDetailView;

import org.jetbrains.annotations.NotNull;

public class InteractiveDetailView extends ImageDetailView {
    public InteractiveDetailView(ImageDetailContract.Props props, IImageDetailModel model) {
        super(props, model);
    }

    @Override
    public View createView(@NonNull @NotNull RuntimeContext context, @NonNull @NotNull ViewGroup bizView) {
        return super.createView(context, bizView);
    }
}
