/*
 * Base for components whose header shows a tag, a subtitle and a link arrow, all driven by JSON
 * component data. bindStyle builds styleBinding from the component's style. bindData then runs
 * refreshData on the main thread, which parses the data into dataBinding, redraws the header and
 * merges header and componentStyle values into the style to decide title-bar visibility. A tag
 * made from an MD5 of the data plus the view's identity lets refreshData skip redrawing when the
 * same data reaches the same view again.
 */
package workbench.card;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.roc.component.ComponentContext;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.roc.data.StringComponentData;
import com.alibaba.wireless.ut.SpmManager;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.workbench.support.databinding.DataBinding;

import java.util.HashMap;

import app.orange.Md5Util;
import app.util.core.SpmUrlUtil;
import logging.AppLog;
import logging.GlobalFlags;

/**
 * 带标题栏（标签、副标题、跳转箭头）的组件基类。
 */
public abstract class TitleBarComponent extends RocUIComponent<StringComponentData> {

    /**
     * Header views looked up in initView; any may be null when the layout lacks its id, and the
     * setters and updateHeader check for that.
     */
    public TextView titleView;
    public TextView tagView;

    public View arrowView;


    /**
     * dataBinding holds the last parsed component data with its refresh tag; styleBinding holds
     * the style and is replaced by a merged copy on refreshes that change data.
     */
    public DataBinding dataBinding;
    public DataBinding styleBinding;

    public TitleBarComponent(Context context) {
        super(context);
    }

    @Override
    public final Class<StringComponentData> getTransferClass() {
        // Component data arrives as raw text, which refreshData parses itself.
        return StringComponentData.class;
    }

    @Override
    public void initView() {
        super.initView();
        // Without a host view every header field stays null.
        if (this.mHost != null) {
            titleView = (TextView) this.mHost.findViewById(R.id.title);
            tagView = (TextView) this.mHost.findViewById(R.id.tag);
            arrowView =this.mHost.findViewById(R.id.arrow);

            TextView desc = (TextView) this.mHost.findViewById(R.id.txt_desc);
        }
    }

    @Override
    public final void exposeComponent() {
    }

    @Override
    public final void bindData(Object data) {
        super.bindData(data);
        // Views must be touched on the main thread, so calls from other threads post refreshData
        // to the main handler and return before it runs.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            refreshData();
        } else {
            Handler_.getMainHandler().post(new Runnable() {
                @Override
                public final void run() {
                    refreshData();
                }
            });
        }
    }

    public final void refreshData() {
        if (getData() != null) {
            try {
                // Appending "" turns a null payload into the text "null", so the hash always
                // receives a string.
                String data = getData().getData() + "";
                String dataLabel = Md5Util.md5(data);

                if (GlobalFlags.isDebuggable()) {
                    AppLog.logDebug("Component-BindData", "---------------------------");
                    AppLog.logDebug("Component-BindData", "ComponentId = " + mRocComponent.getComponentDO().getComponentId());
                    AppLog.logDebug("Component-BindData", this.toString() + "---" + this.getClass().getSimpleName());
                    AppLog.logDebug("Component-BindData", getData().getData() + "");
                }
                // Coupling the data hash with the view's toString means identical data bound to a
                // different view instance still refreshes.
                String tag = dataLabel + "--" + getView().toString();
                AppLog.logDebug("Component-BindData", "tag = " + tag);

                // The first call always refreshes because dataBinding starts null.
                if (dataBinding != null && tag.equals(dataBinding.getLabel())) {
                    AppLog.logDebug("Component-BindData", "数据一致，不刷新UI");
                } else {
                    // A parse failure is caught below and leaves the previous bindings and tag in
                    // place, so the same data is retried next time.
                    JSONObject jsonObject = JSON.parseObject(getData().getData());
                    this.dataBinding = new DataBinding(jsonObject);
                    this.dataBinding.setLabel(tag);
                    //刷新组件
                    if (getView() != null) {
                        updateHeader(getData(), this.dataBinding);
                    }
                    //更新 style
                    if (styleBinding != null) {
                        // Keys from header, then from componentStyle, are put over the style, so
                        // componentStyle wins on clashes; without a style from bindStyle this step
                        // is skipped and title visibility stays unchanged.
                        JSONObject styleJsonObject = styleBinding.getData();
                        if (styleJsonObject != null) {
                            JSONObject header = dataBinding.getJSONObject("header");
                            JSONObject componentStyle = dataBinding.getJSONObject("componentStyle");
                            if (header != null) {
                                styleJsonObject.putAll(header);
                            }
                            if (componentStyle != null) {
                                styleJsonObject.putAll(componentStyle);
                            }
                            this.styleBinding = new DataBinding(styleJsonObject);
                            applyTitleVisibility(styleBinding);
                        }
                    }
                }
                AppLog.logDebug("Component-BindData", "---------------------------");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void bindStyle() {
        super.bindStyle();
        if (getView() != null) {
            try {
                if (mRocComponent.getStyle() != null) {
                    // Serializing and reparsing yields a JSONObject whatever type getStyle
                    // returns.
                    JSONObject style = JSON.parseObject(JSON.toJSONString(mRocComponent.getStyle()));
                    this.styleBinding = new DataBinding(style);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null before a component model is attached, and tracking then records nothing.
     */
    public final String getSpm() {
        if (this.mRocComponent != null) {
            return this.mRocComponent.getSpmc();
        }
        return null;
    }

    public void applyTitleVisibility(DataBinding styleBinding) {
        String titleVisibility = styleBinding.getString("titleVisibility");
        if (getView() != null) {
            View titlebar = getView().findViewById(R.id.lay_titlebar);
            if (titlebar != null) {
                // Only "1" and "0" act: "1" shows the title bar and clears top padding, "0" hides
                // it and sets 10dp top padding; any other value, null included, leaves the view as
                // it is.
                if ("1".equals(titleVisibility)) {
                    titlebar.setVisibility(View.VISIBLE);
                    getView().setPadding(getView().getPaddingLeft(), 0, getView().getPaddingRight(), getView().getPaddingBottom());
                } else if ("0".equals(titleVisibility)) {
                    titlebar.setVisibility(View.GONE);
                    getView().setPadding(getView().getPaddingLeft(), DensityUtil2.dipToPixel(10.0F), getView().getPaddingRight(), getView().getPaddingBottom());
                }
            }
        }
    }

    /**
     * 根据数据刷新当前header
     */
    public void updateHeader(StringComponentData componentData, DataBinding dataBinding) {
        // Each labelled block exits through break when its binding or view is missing, so the
        // following block still runs; these blocks read the field dataBinding, while the link part
        // uses the parameter, and refreshData passes the same object.
        tag:
        {
            String defaultTextColor = "#ffffff";
            String defaultTagBgColor = "#FF7115";
            int dc = Color.parseColor(defaultTextColor);
            int db = Color.parseColor(defaultTagBgColor);
            if (this.dataBinding == null || this.tagView == null) {
                break tag;
            }
            String tag = this.dataBinding.getString("tag.text");
            // A tag text of "0" counts as empty; INVISIBLE hides the tag but keeps its space in
            // the layout.
            if (!TextUtils.isEmpty(tag) && !"0".equals(tag)) {
                setTagVisibility(View.VISIBLE);
                tagView.setText(tag);
                // Missing tag colors fall back to the defaults parsed above.
                tagView.setTextColor(this.dataBinding.getColor(dc, "tag.textColor"));

                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(this.dataBinding.getColor(db, "tag.bgColor"));
                gradientDrawable.setCornerRadius(DensityUtil2.dipToPixel(8.0F));

                tagView.setBackgroundDrawable(gradientDrawable);
            } else {
                setTagVisibility(View.INVISIBLE);
            }
        }

        title:
        {
            String defaultTextColor = "#333333";
            int dc = Color.parseColor(defaultTextColor);
            if (this.dataBinding == null || this.titleView == null) {
                break title;
            }
            titleView.setText(this.dataBinding.getString("header.subTitle"));
            titleView.setTextColor(this.dataBinding.getColor(dc, "header.subTitleColor"));
        }

        // link url
        View title_llt = getView();
        // The title bar is bound to header.linkUrl with this component's spm, and the arrow shows
        // only when that url is non-empty.
        dataBinding.bindLink(R.id.lay_titlebar, title_llt, "header.linkUrl", this.getSpm());
        if (TextUtils.isEmpty(dataBinding.getString("header.linkUrl"))) {
            setArrowVisibility(View.INVISIBLE);
        } else {
            setArrowVisibility(View.VISIBLE);
        }
    }


    public final void trackClick(String button) {
        trackButtonClick(button, null);
    }

    public final void trackButtonClick(String button, HashMap<String, String> utExtMap) {
        String baseSpm = this.getSpm();
        // Nothing is tracked when the component has no spm; otherwise the button spm is registered
        // with SpmManager before the click event, and an empty extra map is logged like no map.
        if (!TextUtils.isEmpty(baseSpm)) {
            baseSpm = SpmUrlUtil.replaceLastDomainPart(baseSpm, button);
            SpmManager.getInstance().addViewSpmCnt(button, baseSpm, "custom");
            if (utExtMap == null || utExtMap.size() == 0) {
                UTLog.pageButtonClick(button);
            } else {
                UTLog.pageButtonClickExt(button, utExtMap);
            }
            AppLog.logDebug("IWorkbench", "spm = " + baseSpm);
        }
    }

    public final void setArrowVisibility(int visibility) {
        if (this.arrowView != null) {
            this.arrowView.setVisibility(visibility);
        }
    }

    public final void setTagVisibility(int visibility) {
        if (this.tagView != null) {
            this.tagView.setVisibility(visibility);
        }
    }

    /**
     * Unwraps one level only: an Activity itself, a ComponentContext through its page context's
     * base, or a PageContext through its base; any other context, or a base that is not an
     * Activity, gives null.
     */
    public final Activity getActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ComponentContext) {
            ContextWrapper contextWrapper = ((ComponentContext) context).getPageContext();
            if (contextWrapper != null && contextWrapper.getBaseContext() instanceof Activity) {
                return (Activity) contextWrapper.getBaseContext();
            }
        }
        if (context instanceof PageContext) {
            Context contextWrapper = ((PageContext) context).getBaseContext();
            if (contextWrapper != null && contextWrapper instanceof Activity) {
                return (Activity) contextWrapper;
            }
        }
        return null;
    }


    public final DataBinding getDataBinding() {
        return dataBinding;
    }
}
