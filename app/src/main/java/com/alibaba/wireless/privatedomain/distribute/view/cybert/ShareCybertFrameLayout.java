/*
 * Hosts a template rendered by a slot SDK instance and lets callers toggle an edit button on every
 * rendered list item. The constructor builds a PageContext and SlotSDKInstance, keeps the root
 * list component when a render succeeds, and registers this view as the render listener.
 * renderByUrl starts rendering, and onViewCreated swaps the rendered view in as the only child.
 * hideEditBtn and showEditBtn rewrite the stored component's data and do nothing until a
 * successful render has set it. Detaching destroys the instance, which is created only in the
 * constructor.
 */
package com.alibaba.wireless.privatedomain.distribute.view.cybert;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.render.ICTRenderListener;
import com.alibaba.wireless.cybertron.slot.SlotSDKInstance;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.util.AppUtil;

import list.component.SlotListComponent;

import java.util.Map;

public class ShareCybertFrameLayout extends FrameLayout implements ICTRenderListener {

    public static final String TAG = "ShareCybertFrameLayout";

    private CTSDKInstance mCTInstance;
    private PageContext mPageContext;
    private View mRealContentView;
    private SlotListComponent containerComponent;

    public ShareCybertFrameLayout(@NonNull Context context) {
        // Both shorter constructors chain to the three-argument one, so the SDK setup below always
        // runs.
        this(context, null);
    }

    public ShareCybertFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ShareCybertFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The PageContext is built from the application, not from this view's context.
        mPageContext = new PageContext(AppUtil.getApplication());
        mCTInstance = new SlotSDKInstance(mPageContext);
        ((SlotSDKInstance) mCTInstance).setComponentRenderListener(new SlotSDKInstance.SlotComponentRenderListener() {
            @Override
            public void onComponentRenderFinish(boolean success, RocUIComponent root) {
                // 渲染完成后保存列表容器组件
                if (success && root instanceof SlotListComponent) {
                    containerComponent = (SlotListComponent) root;
                }
            }
        });
        mCTInstance.registerRenderListener(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewCompat.requestApplyInsets(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mCTInstance != null) {
            // The instance is created only once in the constructor, so after detaching this view
            // cannot render again.
            mCTInstance.onDestroy();
        }
    }

    public void renderByUrl(String templateName, String url, Map<String, String> renderBean) {
        // The page context gets the URL before rendering starts, so the render runs with the
        // matching URL already set.
        mPageContext.setRenderUrl(url);
        mCTInstance.renderByUrl(templateName, url, renderBean, null);
    }

    /**
     * Sets the string "true", not a boolean, under "hideButton" on each item, then pushes the same
     * data object back. Any failure, such as data that is not a JSONObject, is caught and only
     * printed.
     */
    public void hideEditBtn() {
        try {
            if (containerComponent != null) {
                JSONObject jsonObject = (JSONObject) containerComponent.getData();
                JSONArray array = jsonObject.getJSONArray("list");
                if (array != null) {
                    // Each item object is changed in place; setData below is what hands the
                    // changed data back to the component.
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject jsonObject1 = array.getJSONObject(i);
                        jsonObject1.put("hideButton", "true");
                    }
                    containerComponent.setData(jsonObject);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors hideEditBtn, writing the string "false" for every item in "list".
     */
    public void showEditBtn(){
        try {
            if (containerComponent != null) {
                JSONObject jsonObject = (JSONObject) containerComponent.getData();
                JSONArray array = jsonObject.getJSONArray("list");
                if (array != null) {
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject jsonObject1 = array.getJSONObject(i);
                        jsonObject1.put("hideButton", "false");
                    }
                    containerComponent.setData(jsonObject);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(CTSDKInstance instance, View view) {
        mRealContentView = view;
        // Clearing the children first means each newly created view replaces the one before it
        // rather than stacking.
        removeAllViews();
        // Wraps the content's width and fills the height, centred horizontally within this layout.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(mRealContentView, layoutParams);
        requestLayout();
    }

    @Override
    public void onException(CTSDKInstance instance, String errCode, String msg) {

    }

    @Override
    public void onRefreshSuccess(CTSDKInstance instance, int width, int height) {

    }

    @Override
    public void onRenderSuccess(CTSDKInstance instance, int width, int height) {

    }
}
