/*
 * Base holder for Ultron component models that shows or hides its item view after each bind.
 * bindData hands the model to the subclass onBind, then reads the component status: 0 collapses
 * the view through hideView, and any other value restores it through showView. setViewVisible
 * hides the view by zeroing its layout size and keeping the old height in a view tag, and shows it
 * again by restoring that height.
 */
package com.alibaba.android.fancy.ultron;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.fancy.Component;
import com.alibaba.android.fancy.FancyAdapter;
import com.alibaba.wireless.R;

import java.util.List;

public abstract class UltronComponent<T extends UltronComponentModel> extends Component<T> {

    @Override
    public final void bindData(Object model, int position, List<Object> payloads, FancyAdapter adapter) {
        // onBind runs first, and the visibility decision below follows it on every bind.
        onBind((T) model, position, payloads, adapter);
        
        anetwork.channel.stat.a_2.e("UltronComponent", "bindData() called with: model = [" + model + "], position = [" + position + "]");
        if (model instanceof UltronComponentModel) {
            UltronComponentModel component = (UltronComponentModel) model;
            if (component.getData().getStatus() == 0) {
                anetwork.channel.stat.a_2.e("UltronComponent", "bindData: 组件 Status 是 hidden ，「隐藏」组件");
                hideView(component, position, adapter);
            } else {
                anetwork.channel.stat.a_2.e("UltronComponent", "bindData: 组件 Status 不是 hidden ，「展示」组件");
                showView(component, position, adapter);
            }
        }
    }

    public void hideView(UltronComponentModel model, int position, FancyAdapter adapter) {
        anetwork.channel.stat.a_2.e("UltronComponent", "hideView: ");
        setViewVisible(itemView, false);
    }

    public void showView(UltronComponentModel model, int position, FancyAdapter adapter) {
        setViewVisible(itemView, true);
    }

    public UltronComponent(@NonNull View itemView) {
        super(itemView);
    }


    public static void setViewVisible(View itemView, boolean visible) {
        // The cast needs RecyclerView.LayoutParams on the view; if there are no params, new ones
        // with full width and content height are used.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        }
        if (visible) {
            // Example: a WRAP_CONTENT card that was hidden stored -2 in the tag, so showing it
            // sets the height back to -2. The tag is not cleared, so later shows reuse it.
            if (itemView.getTag(R.id.fancy_ultron_component_height) instanceof Integer) {                      //visible 时需要恢复visible/gone之前的高度
                layoutParams.height = (Integer) itemView.getTag(R.id.fancy_ultron_component_height);
            } else { //没有记录的高度且当前高度无效时，使用 wrap_content
                if (layoutParams.height <= 0) {
                    layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                }
            }
            // Width is never stored: any non-positive width, including WRAP_CONTENT, comes back as
            // MATCH_PARENT.
            if (layoutParams.width <= 0) {
                layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
            }
            itemView.setVisibility(View.VISIBLE);
        } else {
            //visible->gone 时要记录当前高度
            // The layout height is stored, so WRAP_CONTENT and MATCH_PARENT come back as they were.
            if (layoutParams.height != 0) {
                // A height of 0 is skipped, so hiding twice keeps the first stored height instead
                // of overwriting it with 0.
                itemView.setTag(R.id.fancy_ultron_component_height, layoutParams.height);
            }
            layoutParams.height = 0;
            layoutParams.width = 0;
            itemView.setVisibility(View.GONE);
        }
        itemView.setLayoutParams(layoutParams);
    }

}
