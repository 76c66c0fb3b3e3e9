/*
 * Shows the self-help menu strip in the message container. createView returns an empty
 * RelativeLayout and notes the time; the children are built lazily on the first render that has
 * items. A render with no items hides the strip and bubbles a hide event. Otherwise it sets the
 * label, rebuilds the menu bar from the items and bubbles a show event. That event carries the
 * items and whether it came within 1.5 seconds of createView. Taps coming back from the bar
 * through onClick are bubbled as an item-click event carrying the chosen item.
 */
package com.taobao.message.uibiz.chat.selfhelpmenu.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.uibiz.chat.selfhelpmenu.MPInputMenuManager;
import com.taobao.message.uibiz.chat.selfhelpmenu.MPInputMenuState;
import com.taobao.message.uibiz.chat.selfhelpmenu.model.MPInputMenuItem;
import com.taobao.message.uikit.util.DisplayUtil;

import java.util.HashMap;

@Deprecated
public class MPInputMenuView extends BaseReactView<MPInputMenuState> implements IMPInputMenuView, MPInputMenuBar.OnMenuItemClickListener {
    private View topDivider;
    private View bottomDivider;
    private RelativeLayout container;
    private MPInputMenuBar mpInputMenuBar;
    private TextView tvLabel;
    private Context context;
    private boolean inflated;
    private String label;
    private long renderStartTime;//渲染开始时间

    @Override
    protected View createView(RuntimeContext openContext, ViewGroup viewGroup) {
        context = openContext.getContext();
        container = new RelativeLayout(openContext.getContext());
        // render compares against this time to flag whether the menu appeared soon after the view
        // was created.
        renderStartTime = System.currentTimeMillis();
        return container;
    }

    /**
     * The inflated flag makes this build children only once; it needs context and container from
     * createView.
     */
    private void inflate() {
        if (!inflated) {
            inflated = true;
            // Existing params only get their size changed. Otherwise the params type matches the
            // parent so that parent accepts them, with plain ViewGroup params as the last resort.
            if (container.getLayoutParams() != null) {
                container.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                container.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                ViewGroup.LayoutParams layoutParams = null;
                if (container.getParent() instanceof LinearLayout) {
                    layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                } else if (container.getParent() instanceof RelativeLayout) {
                    layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                } else if (container.getParent() instanceof FrameLayout) {
                    layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                } else {
                    layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                container.setLayoutParams(layoutParams);
            }
            container.setBackgroundColor(context.getResources().getColor(R.color.mp_chat_input_menu_bar));
            topDivider = new View(context);
            topDivider.setId(R.id.mp_chat_input_menu_top_divider);
            bottomDivider = new View(context);
            bottomDivider.setId(R.id.mp_chat_input_menu_bottom_divider);
            int color = context.getResources().getColor(R.color.mp_chat_input_menu_bar_divider_line);
            topDivider.setBackgroundColor(color);
            bottomDivider.setBackgroundColor(color);
            // The divider height is 1 raw pixel, not 1dp.
            RelativeLayout.LayoutParams topDividerLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            topDividerLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            container.addView(topDivider, topDividerLayout);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The label id is resolved by RelativeLayout at layout time, so the bar can refer to
            // the label even though the label is added later.
            layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.mp_chat_input_menu_label);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.mp_chat_input_menu_top_divider);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.topMargin = DisplayUtil.dip2px(context, 9);
            mpInputMenuBar = new MPInputMenuBar(context);
            mpInputMenuBar.setId(R.id.mp_chat_input_menu_bar);
            container.addView(mpInputMenuBar, layoutParams);
            mpInputMenuBar.setOnMenuItemClickListener(this);
            tvLabel = new TextView(context);
            tvLabel.setGravity(Gravity.CENTER);
            tvLabel.setId(R.id.mp_chat_input_menu_label);
            // Applies the label that render stored before calling inflate, while tvLabel was still
            // null.
            setLabel(label);
            tvLabel.setTextColor(context.getResources().getColor(R.color.mp_chat_input_menu_item_text));
            tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.mp_chat_input_menu_item_text));
            RelativeLayout.LayoutParams tvLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Aligning to both the top and bottom of the bar gives the label the bar's height, so
            // CENTER gravity centers the text against the menu row.
            tvLayout.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.mp_chat_input_menu_bar);
            tvLayout.addRule(RelativeLayout.ALIGN_TOP, R.id.mp_chat_input_menu_bar);
            tvLayout.leftMargin = DisplayUtil.dip2px(context, 8);
            tvLayout.rightMargin = DisplayUtil.dip2px(context, 12);
            container.addView(tvLabel, tvLayout);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            container.addView(bottomDivider, params);
        }
    }

    @Override
    protected void render(View view, MPInputMenuState mpInputMenuState) {
        // Returning here means a state with no items never calls inflate, so the children are not
        // created.
        if (mpInputMenuState.mpInputMenuItems == null || mpInputMenuState.mpInputMenuItems.size() == 0) {
            getView().setVisibility(View.GONE);
            dispatch(new BubbleEvent("MPMEventHideSelfHelpMenu"));
            return;
        }
        // Must precede inflate so the label is stored for inflate to apply on the first render; on
        // later renders it updates tvLabel directly.
        setLabel(mpInputMenuState.label);
        inflate();
        // Both dividers are hidden on every render that has items.
        showTopDivider(false);
        showBottomDivider(false);
        // This is always true here after the early return, so the else branch is not reached.
        if (mpInputMenuState.mpInputMenuItems != null && mpInputMenuState.mpInputMenuItems.size() != 0) {
            getView().setVisibility(View.VISIBLE);
            // The pool is read again from the manager on each render and handed to the bar before
            // init creates the item views.
            mpInputMenuBar.setRenderPool(MPInputMenuManager.getInstance().getRenderPool());
            mpInputMenuBar.init(mpInputMenuState.mpInputMenuItems);
            BubbleEvent bubbleEvent = new BubbleEvent("MPMEventShowSelfHelpMenu");
            // For example, a render 800 ms after createView sets true, while one at 2000 ms sets
            // false.
            bubbleEvent.boolArg0 = System.currentTimeMillis() - renderStartTime < 1500L;
            bubbleEvent.object = mpInputMenuState.mpInputMenuItems;
            dispatch(bubbleEvent);
        } else {
            getView().setVisibility(View.GONE);
            dispatch(new BubbleEvent("MPMEventHideSelfHelpMenu"));
        }

    }

    @Override
    public void setLabel(String label) {
        this.label = label;
        if (tvLabel != null) {
            tvLabel.setText(label);
            // A null or empty label is hidden with GONE so it takes no space.
            tvLabel.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void showTopDivider(boolean show) {
        // Hidden with GONE so the divider takes no space.
        topDivider.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showBottomDivider(boolean show) {
        bottomDivider.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(MPInputMenuItem baseMenuItemVO) {
        BubbleEvent event = new BubbleEvent("MPMEventSelfHelpItemClick");
        // Capacity 1 fits the single entry put below.
        event.data = new HashMap<String, Object>(1);
        event.data.put("MPMParamSelfHelpClickItemVO", baseMenuItemVO);
        dispatch(event);
    }
}
