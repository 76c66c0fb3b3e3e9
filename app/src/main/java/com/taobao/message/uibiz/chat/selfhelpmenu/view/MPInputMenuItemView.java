/*
 * Shows one entry of the self-help menu: a FrameLayout whose content is a view taken from the
 * shared render pool or, failing that, inflated from the item layout. The constructor gets the
 * pool from MPInputMenuManager before it builds child views. It then sets text color and size from
 * styled attributes, falling back to resource defaults. init binds an MPInputMenuItem to the
 * title, the notify marker and an optional icon. A tap anywhere on the view forwards that bound
 * item to the bar's listener.
 */
package com.taobao.message.uibiz.chat.selfhelpmenu.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.taobao.message.chat.component.messageflow.preload.MessageViewRenderPool;
import com.taobao.message.chat.component.messageflow.preload.MessageViewRenderType;
import com.taobao.message.uibiz.chat.selfhelpmenu.MPInputMenuManager;
import com.taobao.message.uibiz.chat.selfhelpmenu.model.MPInputMenuItem;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class MPInputMenuItemView extends FrameLayout implements View.OnClickListener {
    public final static String NAME = "MPInputMenuItemView";
    private ColorStateList colorStateList;
    private int textSize;
    private int textColor;
    private int defaultTextColor;
    private int defaultTextSize;
    private Context context;
    private View container;
    private View notify;
    private TextView textView;
    private MPInputMenuItem baseMenuItem;
    private TUrlImageView icon;
    private MPInputMenuBar.OnMenuItemClickListener onMenuItemClickListener;
    private MessageViewRenderPool renderPool;

    public MPInputMenuItemView(Context context) {
        this(context, null);
    }

    public MPInputMenuItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MPInputMenuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Must run before initViews, which reads this field to decide whether a pooled view can be
        // reused.
        renderPool = MPInputMenuManager.getInstance().getRenderPool();
        initViews();
        defaultTextColor = this.getResources().getColor(R.color.mp_chat_input_menu_item_text);
        defaultTextSize = (int)this.getResources().getDimension(R.dimen.mp_chat_input_menu_item_text);
        // When attrs is null, as when the bar builds items from code, no XML values are present,
        // so the color is null and the size falls back.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MPInputMenuItemView, defStyleAttr, 0);
        ColorStateList colors = array.getColorStateList(R.styleable.MPInputMenuItemView_menuItemTextColor);
        if (colors == null) {
            textView.setTextColor(defaultTextColor);
        } else {
            textView.setTextColor(colors);
        }
        // The attribute size is read in pixels and falls back to the resource dimension; this
        // local shadows the field of the same name.
        int defaultTextSize = (int)array.getDimension(R.styleable.MPInputMenuItemView_menuItemTextSize, this.defaultTextSize);
        // Pixel units are used because getDimension already converted the value to pixels.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
        // TypedArray must be recycled once read.
        array.recycle();
    }

    private void initViews() {
        if (renderPool != null) {
            // The pool may return no view, in which case the layout is inflated below.
            container = renderPool.acquire(NAME, MessageViewRenderType.NONE);
        }
        if (container == null) {
            // With attachToRoot true, inflate returns the root, so container becomes this view and
            // the lookups below search the newly inflated children.
            container = LayoutInflater.from(context).inflate(R.layout.mp_input_menu_item, this, true);
        } else {
            // A pooled view is not attached to this item yet, so it is added by hand.
            addView(container);
        }
        textView = (TextView)container.findViewById(R.id.tv_self_help_menu_title);
        // The listener is set on this view, not the container, so the whole item area takes the
        // tap.
        this.setOnClickListener(this);
        notify = container.findViewById(R.id.v_self_help_menu_notify);
        icon = (TUrlImageView)container.findViewById(R.id.iv_self_help_menu_icon);
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textView.setTextColor(textColor);
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        // TextView.setTextSize(float) reads the value as scaled pixels, unlike the pixel unit used
        // in the constructor.
        textView.setTextSize(textSize);
    }

    public void setColorStateList(ColorStateList colorStateList) {
        this.colorStateList = colorStateList;
        textView.setTextColor(colorStateList);
    }

    /**
     * Any value other than the three visibility constants is ignored.
     */
    public void changeNotifyVisibility(int visibility) {
        if (visibility == View.VISIBLE ||
            visibility == View.INVISIBLE ||
            visibility == View.GONE) {
            notify.setVisibility(visibility);
        }
    }

    public void init(MPInputMenuItem baseMenuVO) {
        this.baseMenuItem = baseMenuVO;
        textView.setText(baseMenuVO.getTitle());
        // The hidden state uses INVISIBLE rather than GONE, so the marker keeps its space in the
        // layout.
        if (baseMenuItem.isShouldNotify()) {
            notify.setVisibility(View.VISIBLE);
        } else {
            notify.setVisibility(View.INVISIBLE);
            notify.setVisibility(View.INVISIBLE);
        }
        // A null or empty URL hides the icon with GONE, which removes its space as well.
        if (!TextUtils.isEmpty(baseMenuVO.getIconUrl())) {
            icon.setVisibility(View.VISIBLE);
            icon.asyncSetImageUrl(baseMenuVO.getIconUrl());
        } else {
            icon.setVisibility(View.GONE);
        }
    }

    public void setOnMenuItemClickListener(MPInputMenuBar.OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public void onClick(View v) {
        // With no listener the tap is dropped. Before init, baseMenuItem is null and the listener
        // would receive null.
        if (onMenuItemClickListener != null) {
            onMenuItemClickListener.onClick(baseMenuItem);
        }
    }

    public void setRenderPool(MessageViewRenderPool renderPool) {
        this.renderPool = renderPool;
    }
}
