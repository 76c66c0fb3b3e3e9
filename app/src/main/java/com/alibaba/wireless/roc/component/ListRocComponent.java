package com.alibaba.wireless.roc.component;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.roc.component.page.PageComponent;
import com.alibaba.wireless.roc.model.ComponentDO;
import com.alibaba.wireless.roc.util.DataBindingUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The data component of a native list: besides what RocComponent does, it loads its data page by
 * page (OfferListComponent preloads the next page, VerticalOfferListComponent restarts at page 1
 * with a category and sort). Once paging is used, the page, category and sort go into the "param"
 * of its data binding, and a load asks the page's data binding to send the request again; the
 * answer arrives through bindData as the first page did.
 */
public class ListRocComponent extends RocComponent {
    private PageComponent mPageComponent;

    private int mCurPage = 1;

    private String mCategory;

    private Integer mSortType;

    private boolean mPaging;

    public ListRocComponent(Context context, ComponentDO data) {
        super(context, data);
    }

    public ListRocComponent(Context context, ComponentDO data, IComponentListener listener) {
        super(context, data, listener);
    }

    /**
     * The page whose data binding loads the further pages; without it a load does nothing.
     */
    public ListRocComponent(Context context, ComponentDO data, PageComponent pageComponent) {
        super(context, data);
        mPageComponent = pageComponent;
    }

    public int getCurPage() {
        return mCurPage;
    }

    public void setCurPage(int curPage) {
        mPaging = true;
        mCurPage = curPage;
    }

    public void setCategory(String category) {
        mPaging = true;
        mCategory = category;
    }

    public void setSortType(int sortType) {
        mPaging = true;
        mSortType = sortType;
    }

    public void loadNextPage() {
        setCurPage(mCurPage + 1);
        loadComponentData();
    }

    public void loadComponentData() {
        if (mPageComponent != null) {
            mPageComponent.refreshComponent(this);
        }
    }

    /**
     * Until paging is used this is the component's own binding; after it, the binding's "param"
     * also carries curPage, and category and sortType once set.
     */
    @Override
    public String getDataBinding() {
        String binding = super.getDataBinding();
        if (!mPaging) {
            return binding;
        }
        HashMap<String, Object> dataBinding = DataBindingUtil.getDataBinding(binding);
        if (dataBinding == null) {
            return binding;
        }
        Object param = dataBinding.get("param");
        JSONObject params = new JSONObject();
        if (param instanceof Map) {
            params.putAll((Map) param);
        } else if (param != null) {
            params.putAll(JSON.parseObject(param.toString()));
        }
        params.put("curPage", String.valueOf(mCurPage));
        if (mCategory != null) {
            params.put("category", mCategory);
        }
        if (mSortType != null) {
            params.put("sortType", String.valueOf(mSortType));
        }
        dataBinding.put("param", params);
        return JSON.toJSONString(dataBinding);
    }
}
