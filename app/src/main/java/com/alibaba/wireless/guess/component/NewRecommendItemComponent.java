/*
 * Wraps a RecBaseItem as a Roc UI component and hands both building and binding of its view to the
 * view creator the item supplies for type 1. createView builds the view from getData() and stores
 * that creator in viewCreator. bindData then reuses the stored creator, so binding does nothing
 * when createView fell back to the plain view. getTransferClass and getScope give the Roc
 * framework the item class and the item's scope.
 */
package com.alibaba.wireless.guess.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.guess.data.item.RecBaseItem;
import com.alibaba.wireless.guess.view.IRecBaseViewCreator;
import com.alibaba.wireless.roc.component.RocUIComponent;

import java.util.Map;

public class NewRecommendItemComponent extends RocUIComponent<RecBaseItem> {

    private IRecBaseViewCreator viewCreator;
    /**
     * Set only by the two-argument constructor; while it is null, getTransferClass reports
     * RecBaseItem.
     */
    private Class<RecBaseItem> clazz;
    public Map<String,Drawable> mDrawable;

    public NewRecommendItemComponent(Context context) {
        super(context);
    }



    public NewRecommendItemComponent(Context context, Class clazz) {
        super(context);
        this.clazz = clazz;
    }

    @Override
    protected View createView() {
        return buildItem(getData());
    }

    private View buildItem(RecBaseItem data) {
        // A null item or a null type-1 creator gives a plain view with the recommendation
        // background colour, and viewCreator stays null.
        if (data == null || data.getViewCreator(1) == null) {
            return defaultView();
        } else {
            viewCreator = data.getViewCreator(1);
            return viewCreator.getView(mContext);
        }
    }

    private View defaultView() {
        View view = new View(mContext);
        view.setBackgroundResource(R.color.recommend_bg);
        return view;
    }

    @Override
    public void bindStyle() {
        // 暂不使用roc的style
    }

    @Override
    public void bindData(Object data) {
        if (viewCreator != null) {
            // Binds against the attached component when there is one, so the creator sees the
            // outer component; otherwise it binds against this component.
            RocUIComponent component = getAttachedUIComponent();
            if (component == null) {
                component = this;
            }
            viewCreator.bindData(getView(), data, component);
        }
    }

    @Override
    public Class<RecBaseItem> getTransferClass() {
        if (clazz != null) {
            return clazz;
        }
        return RecBaseItem.class;
    }

    @Override
    public String getScope() {
        // Once data is present the scope comes from the item; before that it comes from the base
        // component.
        if (getData() == null) {
            return super.getScope();
        }
        return getData().getScope();
    }
}
