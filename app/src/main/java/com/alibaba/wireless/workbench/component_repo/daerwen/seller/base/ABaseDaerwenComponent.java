/*
 * Renders components whose payload arrives as a JSON string: it parses the payload into a
 * DataBinding and fills a shared header with a title, a tag badge and a link arrow, plus optional
 * style overrides. bindData moves work onto the main looper thread. setDataBinding then
 * fingerprints the payload and reruns onDataBinding only when that fingerprint changes. Styling
 * needs bindStyle to have run first: it stores the component style in mStyleDataBinding, which
 * each data change merges with the payload's "header" and "componentStyle" objects and hands to
 * onStyleBinding. Subclasses extend onDataBinding and report clicks through onSPMEvent.
 */
package com.alibaba.wireless.workbench.component_repo.daerwen.seller.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.roc.component.ComponentContext;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.roc.data.StringComponentData;
import com.alibaba.wireless.ut.SpmManager;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.workbench.support.databinding.DataBinding;
import com.alibaba.wireless.workbench.util.MD5;
import com.alibaba.wireless.workbench.util.SPMUtils;

import java.util.HashMap;

public abstract class ABaseDaerwenComponent extends RocUIComponent<StringComponentData> {

    protected TextView mTxtTitle;
    protected TextView mTxtTag;
    protected View mArrow;
    protected TextView mTxtDesc;

    /**
     * Last parsed payload; its label holds the fingerprint that decides whether a new bind
     * redraws.
     */
    private DataBinding mDataBinding;
    /**
     * Set by bindStyle and replaced by the merged style after each changed payload; while null, no
     * style binding happens.
     */
    protected DataBinding mStyleDataBinding;

    public ABaseDaerwenComponent(Context context) {
        super(context);
    }

    /**
     * Returns the payload's "expo_data" value as text, or null when it is absent.
     */
    protected String extraData(DataBinding data) {
        Object obj = data.getValue("expo_data");
        if (obj != null) {
            return obj.toString();
        }
        return null;
    }

    protected String extraData(JSONArray array) {
        StringBuffer sb = new StringBuffer();
        boolean first = true;
        for (int i = 0; i < array.size(); i++) {
            JSONObject data = array.getJSONObject(i);
            if (data.containsKey("expo_data")) {
                if (!first) {
                    sb.append("@@");
                }
                sb.append("" + data.get("expo_data"));
                first = false;
            }
        }
        return sb.toString();
    }

    /**
     * 返回当前Component的SPM Catagory
     * @return
     */
    protected String getSpmc() {
        if (mRocComponent != null) {
            return mRocComponent.getSpmc();
        }
        return null;
    }

    @Override
    public void bindData(Object data) {
        super.bindData(data);
        // Binding updates views, so off the main looper it is posted through Handler_ rather than
        // run on the calling thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            setDataBinding();
        } else {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    setDataBinding();
                }
            });
        }
    }

    private void setDataBinding() {
        // Every failure below, including a malformed JSON payload, is caught and only printed, so
        // a bad payload leaves the previous UI in place.
        if (getData() != null) {
            try {
                String dataTag = MD5.getMD5("" + getData().getData()); //当前数据的MD5
                if (Global.isDebug()) {
                    Log.d("Component-BindData", "---------------------------");
                    Log.d("Component-BindData", "ComponentId = " + mRocComponent.getComponentDO().getComponentId());
                    Log.d("Component-BindData", this.toString() + "---" + this.getClass().getSimpleName());
                    Log.d("Component-BindData", "" + getData().getData());
                }
                // The fingerprint pairs the payload MD5 with the view's identity, so the same data
                // bound into a different view instance still redraws.
                String tag = dataTag + "--" + this.getView().toString();
                Log.d("Component-BindData", "tag = " + tag);
                // Example: binding the identical JSON twice to the same view parses and renders
                // only once.
                if (mDataBinding == null || !tag.equals(mDataBinding.getLabel())) { //数据不一致，更新
                    JSONObject jsonObject = JSON.parseObject(getData().getData());

                    mDataBinding = new DataBinding(jsonObject);
                    // The label is recorded before onDataBinding runs, so if rendering throws, a
                    // later bind of the same payload is still skipped.
                    mDataBinding.setLabel(tag);
                    if (getView() != null) {
                        onDataBinding(getData(), mDataBinding);
                    }
                    // "componentStyle" entries are merged after "header" ones, so they win when
                    // both define the same key.
                    if(mStyleDataBinding != null) {
                        JSONObject styleJson = mStyleDataBinding.getData();
                        if(styleJson != null) {
                            JSONObject compStyle = mDataBinding.getJSONObject("header");
                            JSONObject compColor = mDataBinding.getJSONObject("componentStyle");
                            if(compStyle != null) {
                                styleJson.putAll(compStyle);
                            }
                            if(compColor != null) {
                                styleJson.putAll(compColor);
                            }
                            mStyleDataBinding = new DataBinding(styleJson);
                            onStyleBinding(mStyleDataBinding);
                        }
                    }
                } else {
                    Log.d("Component-BindData", "数据一致，不刷新UI");
                    //数据一致，不更新
                }

                Log.d("Component-BindData", "---------------------------");

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Default header rendering: a tag badge in white on orange, a dark-grey subtitle and a header
     * click link. The arrow is INVISIBLE rather than GONE when there is no link, so the layout
     * keeps its space.
     */
    protected void onDataBinding(StringComponentData data, DataBinding dataBinding) {
        setTag("tag.text", "tag.textColor", Color.parseColor("#ffffff"), "tag.bgColor", Color.parseColor("#FF7115"));
        setTitle("header.subTitle", "header.subTitleColor", Color.parseColor("#333333"));
        dataBinding.bindLink(R.id.lay_titlebar, getView(), "header.linkUrl", getSpmc());
        if (TextUtils.isEmpty(dataBinding.getString("header.linkUrl"))) {
            setArrowVisibility(View.INVISIBLE);
        } else {
            setArrowVisibility(View.VISIBLE);
        }
    }

    //统计内部点击事件
    protected void onSPMEvent(String eventTag, HashMap<String, String> kv) {
        // Without an SPM category, nothing is counted or logged.
        String spmc = getSpmc();
        if (!TextUtils.isEmpty(spmc)) {
            String spm = SPMUtils.appendSpmD(spmc, eventTag);
            SpmManager.getInstance().addViewSpmCnt(eventTag, spm, "custom");
            // The extended click event is used only when the map has entries; null or empty falls
            // back to the plain click.
            if (kv != null && kv.size() != 0) {
                UTLog.pageButtonClickExt(eventTag, kv);
            } else {
                UTLog.pageButtonClick(eventTag);
            }
            Log.d("IWorkbench", "spm = " + spm);
        }
    }

    //统计内部点击事件
    public void onSPMEvent(String eventTag) {
        onSPMEvent(eventTag, null);
    }

    @Override
    public void initView() {
        super.initView();
        // Any view not found stays null, and the setters below then do nothing.
        if (mHost != null) {
            mTxtTitle = (TextView) mHost.findViewById(R.id.title);
            mTxtTag = (TextView) mHost.findViewById(R.id.tag);
            mArrow = mHost.findViewById(R.id.arrow);
            mTxtDesc = (TextView) mHost.findViewById(R.id.txt_desc);
        }
    }

    @Override
    public Class<StringComponentData> getTransferClass() {
        return StringComponentData.class;
    }

    public void setTitle(String titleKey, String colorKey, int defaultColor) {
        // Does nothing until the first payload has been parsed.
        if (mDataBinding != null && mTxtTitle != null) {
            mTxtTitle.setText(mDataBinding.getString(titleKey));
            mTxtTitle.setTextColor(mDataBinding.getColor(defaultColor, colorKey));
        }
    }

    public void setTag(String textKey, String textColorKey, int textDefaultColor, String backgroundColorKey, int backgroundDefaultColor) {
        if (mDataBinding != null && mTxtTag != null) {
            String tag = mDataBinding.getString(textKey);

            // The text "0" hides the badge just like an empty value.
            if (TextUtils.isEmpty(tag) || "0".equals(tag)) {
                setTagVisibility(View.INVISIBLE);
            } else {
                setTagVisibility(View.VISIBLE);
                mTxtTag.setText(tag);
                mTxtTag.setTextColor(mDataBinding.getColor(textDefaultColor, textColorKey));

                // Each bind builds a fresh badge background with an 8dp corner radius, coloured
                // from the payload or the default.
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(mDataBinding.getColor(backgroundDefaultColor, backgroundColorKey));
                gradientDrawable.setCornerRadius(DisplayUtil.dipToPixel(8));

                mTxtTag.setBackgroundDrawable(gradientDrawable);
            }
        }
    }

    public void setArrowVisibility(int v) {
        if (mArrow != null) {
            mArrow.setVisibility(v);
        }
    }

    public void setTagVisibility(int v) {
        if (mTxtTag != null) {
            mTxtTag.setVisibility(v);
        }
    }

    public DataBinding getDataBinding() {
        return mDataBinding;
    }

    @Override
    public void exposeComponent() {
    }

    @Override
    public void bindStyle() {
        super.bindStyle();
        if(getView() != null) {
            try {
                if(mRocComponent.getStyle() != null) {
                    // The style is serialized and parsed again to get a JSONObject whatever
                    // getStyle returns.
                    String styleContent = JSON.toJSONString(mRocComponent.getStyle());
                    JSONObject styleJson = JSON.parseObject(styleContent);
                    mStyleDataBinding = new DataBinding(styleJson);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * "1" shows the header and zeroes the top padding; "0" hides it and sets a 10dp top padding;
     * any other value leaves the header and padding as they are.
     */
    protected void onStyleBinding(DataBinding styleDataBinding) {
        String titleVisibility = styleDataBinding.getString("titleVisibility"); //标题可见
        if(getView() != null) {
            View headerView = getView().findViewById(R.id.lay_titlebar);
            if(headerView != null) {
                if("1".equals(titleVisibility)) {
                    headerView.setVisibility(View.VISIBLE);
                    getView().setPadding(getView().getPaddingLeft(), 0, getView().getPaddingRight(), getView().getPaddingBottom());
                } else if("0".equals(titleVisibility)){
                    headerView.setVisibility(View.GONE);
                    getView().setPadding(getView().getPaddingLeft(), DisplayUtil.dipToPixel(10), getView().getPaddingRight(), getView().getPaddingBottom());
                }
            }
        }
    }

    /**
     * Returns the Activity directly, through a ComponentContext's PageContext, or through a
     * PageContext's base context; null when none of these is an Activity.
     */
    protected Activity getActivityContext(Context context) {
        if(context instanceof Activity) {
            return (Activity)context;
        }

        if(context instanceof ComponentContext) {
            PageContext pageContext = ((ComponentContext)context).getPageContext();
            if(pageContext != null && pageContext.getBaseContext() instanceof Activity) {
                return (Activity) pageContext.getBaseContext();
            }
        }

        if(context instanceof PageContext) {
            Context _context = ((PageContext)context).getBaseContext();
            if(_context instanceof Activity) {
                return (Activity) _context;
            }
        }
        return null;
    }
}
