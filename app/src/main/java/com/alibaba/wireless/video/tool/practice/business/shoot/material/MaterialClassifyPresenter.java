/*
 * Builds the sticker panel: a bottom dialog view that wraps a title row over a pager, with one
 * page per material category. performCreate fetches the categories. On success it creates the
 * pager adapter, whose page presenters receive the same OnStickerCallback, and it feeds the titles
 * to the title presenter. Page changes and outer scope events are forwarded so that only the
 * current page's presenter is in scope, and the dialog's close click is relayed to the callback's
 * onDialogClose.
 */
package com.alibaba.wireless.video.tool.practice.business.shoot.material;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.wireless.R;
import com.taobao.taopai.base.BasePresenter;
import com.alibaba.wireless.video.tool.practice.business.base.title.CommonClassifyTitleAdapter;
import com.alibaba.wireless.video.tool.practice.business.base.title.CommonClassifyTitlePresenter;
import com.alibaba.wireless.video.tool.practice.common.material.MaterialRequest;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.material.bean.MaterialCategoryBean;
import com.taobao.taopai.material.request.materialcategory.ICategoryListListener;

import java.util.List;

public class MaterialClassifyPresenter extends BasePresenter implements ViewPager.OnPageChangeListener,
        CommonClassifyTitleAdapter.OnClassifyTitleCallback {

    private StickerClassifyView mView;
    private CommonClassifyTitlePresenter mTitlePresenter;
    private StickerClassifyPagerAdapter mPagerAdapter;
    private MaterialRequest mRequest;
    /**
     * Index of the page whose presenter is in scope; it starts at 0 to match setCurrentItem(0)
     * after loading.
     */
    private int mCurrentPos = 0;
    private OnStickerCallback mCallback;
    private int mMaterialType;
    private StickerDialogView mDialogView;

    public MaterialClassifyPresenter(Context context, int materialType, OnStickerCallback callback) {
        super(context);
        mCallback = callback;
        mMaterialType = materialType;
        mRequest = new MaterialRequest(context);
        mTitlePresenter = new CommonClassifyTitlePresenter(context, this);
        mView = new StickerClassifyView(context, mTitlePresenter, this);
        mDialogView = new StickerDialogView(context, materialType);
        // The close position from the dialog view is dropped; onDialogClose only notifies the
        // callback.
        mDialogView.setDialogCallback(this::onDialogClose);
        mDialogView.setContentView(mView);
    }

    @Override
    public void performCreate() {
        super.performCreate();
        requestCategory();
    }

    private void requestCategory() {
        mRequest.requestCategoryData(mMaterialType, new ICategoryListListener() {
            @Override
            public void onSuccess(List<MaterialCategoryBean> result) {
                // A null or empty category list, or a failed request, leaves mPagerAdapter null,
                // so the scope and destroy methods check it before use.
                if (result == null || result.isEmpty()) {
                    ToastUtil.toastShow(mContext, R.string.data_load_fail);
                } else {
                    mPagerAdapter = new StickerClassifyPagerAdapter(result, mCallback);
                    mView.setAdapter(mPagerAdapter);
                    mView.setCurrentItem(0);
                    mTitlePresenter.setTitleData(MaterialRequest.getTitleList(result));
                }
            }

            @Override
            public void onFail(String errCode, String errMessage) {
                ToastUtil.toastShow(mContext, R.string.data_load_fail);
            }
        });
    }

    @Override
    public void performEnterScope() {
        super.performEnterScope();
        // getPresenter can return null for a page whose presenter does not exist yet, hence the
        // second check.
        if (mPagerAdapter != null && mPagerAdapter.getPresenter(mCurrentPos) != null) {
            mPagerAdapter.getPresenter(mCurrentPos).performEnterScope();
        }
    }

    @Override
    public void performExitScope() {
        super.performExitScope();
        if (mPagerAdapter != null && mPagerAdapter.getPresenter(mCurrentPos) != null) {
            mPagerAdapter.getPresenter(mCurrentPos).performExitScope();
        }
    }

    @Override
    public void performDestroy() {
        super.performDestroy();
        if (mPagerAdapter != null) {
            mPagerAdapter.handleDestroy();
        }
    }

    @Override
    public View getView() {
        return mDialogView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Exits the old page before mCurrentPos is overwritten; swapping these steps would exit
        // the new page and leave the old one in scope. For example, moving from page 0 to page 2
        // exits presenter 0 and then enters presenter 2.
        if (mPagerAdapter.getPresenter(mCurrentPos) != null) {
            mPagerAdapter.getPresenter(mCurrentPos).performExitScope();
        }
        mCurrentPos = position;
        if (mPagerAdapter.getPresenter(mCurrentPos) != null) {
            mPagerAdapter.getPresenter(mCurrentPos).performEnterScope();
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onTitleClick(int index) {
        // Only moves the pager. The scope change then happens in onPageSelected, which the pager
        // calls because this presenter is its page-change listener.
        mView.setCurrentItem(index);
    }

    public void onDialogClose(int position) {
        mCallback.onDialogClose();
    }
}
