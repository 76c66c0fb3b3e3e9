/*
 * Page presenter for a category's music list. It creates a MusicSubTypeListPresenter and a
 * MusicSubTypeView that wraps the list. It forwards create, destroy, enter scope and exit scope to
 * the list presenter, and resumes or pauses a page tracker on enter and exit scope. The title
 * bar's close button ends the page with RESULT_CANCELED and a like_change flag. When the category
 * is null, the constructor finishes the activity and leaves every field null, which is why each
 * lifecycle method checks mTabPresenter first.
 */
package com.taobao.taopai.business.music.subtype;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.taobao.taopai.base.BasePresenter;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.music.widget.MusicTitleView;
import com.taobao.taopai.business.ut.MusicPageTracker;
import com.taobao.taopai.material.bean.MusicCategoryBean;

class MusicSubTypePresenter extends BasePresenter implements MusicTitleView.IViewCallback {

    private MusicSubTypeListPresenter mTabPresenter;

    private MusicSubTypeView mSubTypeView;

    private MusicPageTracker mTracker;

    private TaopaiParams mParams;

    public MusicSubTypePresenter(Context context, MusicCategoryBean categoryBean, TaopaiParams params) {
        super(context);
        if (categoryBean == null) {
            ((Activity) mContext).finish();
            return;
        }
        // init must run before initView, because the view wraps the list presenter's view.
        init(categoryBean, params);
        initView(categoryBean.name);
    }

    private void init(MusicCategoryBean categoryBean, TaopaiParams params) {
        mParams = params;

        mTabPresenter = new MusicSubTypeListPresenter(mContext, categoryBean, params);

        // The tracker uses the same page name that MusicSubTypeListPresenter.getUtPageName
        // returns.
        mTracker = new MusicPageTracker("Page_VideoClassMusic", "new", "a211fk.12543974");

        // Null params only finish the activity; construction still goes on, and the view is built.
        if (params == null) {
            ((Activity) mContext).finish();
        }
    }

    private void initView(String pageTitle) {
        mSubTypeView = new MusicSubTypeView(mContext, mTabPresenter.getView(), this);
        mSubTypeView.setTitle(pageTitle);
    }

    @Override
    public void performCreate() {
        super.performCreate();
        if (mTabPresenter == null) {
            return;
        }
        mTabPresenter.performCreate();
    }

    @Override
    public void performDestroy() {
        super.performDestroy();
        if (mTabPresenter == null) {
            return;
        }
        mTabPresenter.performDestroy();
    }

    @Override
    public void performExitScope() {
        super.performExitScope();
        if (mTabPresenter == null) {
            return;
        }
        mTabPresenter.performExitScope();
        mTracker.onActivityPause((Activity) mContext);
    }

    @Override
    public void performEnterScope() {
        super.performEnterScope();
        if (mTabPresenter == null) {
            return;
        }
        mTabPresenter.performEnterScope();
        mTracker.onActivityResume((Activity) mContext, mParams);
    }

    @Override
    public View getView() {
        // Without a category no view was built; an empty one stands in while the page closes.
        return mSubTypeView != null ? mSubTypeView : new View(mContext);
    }

    @Override
    public void onCloseBtnClick() {
        Intent data = new Intent();
        // The like_change extra carries the list presenter's isLikeChanged result back to the
        // screen that opened this one.
        data.putExtra("like_change", mTabPresenter.isLikeChanged());
        ((Activity) mContext).setResult(Activity.RESULT_CANCELED, data);
        ((Activity) mContext).finish();
    }

}
