/*
 * Shows a list of recommended goods in a dialog fragment over a blurred snapshot of the current
 * window, built as a component with a lazily created model, presenter and view. The view is built
 * from the presenter and the presenter from the model, so the first getViewImpl call creates all
 * three. show dismisses and reuses a fragment already registered under its tag, or makes a new
 * one. It then hands the fragment this component's UI view and the background, passes the goods to
 * the view and asks the model to load details for the first one or two items. The fragment reports
 * dismissal back through onDismiss, which forwards it to the view.
 */
package com.taobao.message.uibiz.chat.goodsrecommend;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.container.common.component.BaseComponent;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uibiz.chat.goodsrecommend.model.GoodsItem;
import com.taobao.message.uibiz.chat.goodsrecommend.model.MPRecommendItemMode;
import com.taobao.message.uibiz.chat.goodsrecommend.presenter.MPRecommendItemPresenter;
import com.taobao.message.uibiz.chat.goodsrecommend.view.MPRecommendItemView;
import com.taobao.message.uikit.util.RenderUtil;

import java.io.Serializable;
import java.util.List;

public class MPRecommendItemComponent extends BaseComponent<Object,
        MPRecommendItemState,
        MPRecommendItemView,
        MPRecommendItemPresenter,
        MPRecommendItemMode> implements IMPRecommendItem, MPRecommendItemFragment.OnDismissListener, Serializable {
    public final static String NAME = "MPRecommendItemComponent";
    private static final String TAG = "MPRecommendItemComponent";
    private MPRecommendItemMode mpRecommendItemMode;
    private MPRecommendItemPresenter mpRecommendItemPresenter;
    private MPRecommendItemView mpRecommendItemView;
    private MPRecommendItemFragment mpRecommendItemFragment;

    @Override
    public void componentWillMount(Object o) {
        super.componentWillMount(o);
        // Reads the presenter field directly rather than through getPresenterImpl, so the
        // presenter must already exist (created by getPresenterImpl or getViewImpl) when the
        // component mounts.
        mpRecommendItemPresenter.setProps(getRuntimeContext().getIdentifier(), ChatConstants.getDataSourceType(getRuntimeContext().getParam()));
    }

    @Override
    public MPRecommendItemView getViewImpl() {
        // Building the view calls getPresenterImpl, which in turn calls getModelImpl, so this one
        // call creates the whole model-presenter-view chain.
        if(mpRecommendItemView == null)
            mpRecommendItemView = new MPRecommendItemView(this.getPresenterImpl());
        return mpRecommendItemView;
    }

    @Override
    public MPRecommendItemPresenter getPresenterImpl() {
        if(mpRecommendItemPresenter == null){
            mpRecommendItemPresenter = new MPRecommendItemPresenter(this.getModelImpl());
        }
        return mpRecommendItemPresenter;
    }

    @Override
    public MPRecommendItemMode getModelImpl() {
        if(mpRecommendItemMode == null){
            mpRecommendItemMode = new MPRecommendItemMode();
        }
        return mpRecommendItemMode;
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public void show(Activity activity, List<GoodsItem> goodsItems) {
        // The lookup uses the same tag that show passes below, so a second call finds the earlier
        // fragment, dismisses it and shows that same instance again instead of adding another.
        mpRecommendItemFragment = (MPRecommendItemFragment) (((FragmentActivity)activity).getSupportFragmentManager().findFragmentByTag("MPRecommendItemFragment"));
        if(mpRecommendItemFragment != null) {
            mpRecommendItemFragment.dismissAllowingStateLoss();
        }else {
            mpRecommendItemFragment = MPRecommendItemFragment.newInstance();
        }
        // The listener is set on every call, so dismissal of the current showing always reaches
        // onDismiss here.
        mpRecommendItemFragment.setOnDismissListener(this);
        if(this.getUIView() != null){
            mpRecommendItemFragment.setContentView(this.getUIView());
            // getBlurBackground returns null when no drawing cache is available; the fragment then
            // leaves its default background.
            mpRecommendItemFragment.setBackground(getBlurBackground(activity));
            // A failure to show, such as an IllegalStateException from the fragment manager, is
            // only printed, and the items are still set and their details still requested.
            try {
            mpRecommendItemFragment.show(((FragmentActivity)activity).getSupportFragmentManager(), "MPRecommendItemFragment");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Index 0 is read unconditionally, so goodsItems must hold at least one item; with
            // three items, details are requested for indices 0 and 1 only.
            mpRecommendItemView.setItems(goodsItems);
            this.getModelImpl().loadGoodsItemDetail(goodsItems.get(0));
            if(goodsItems.size() > 1) {
                this.getModelImpl().loadGoodsItemDetail(goodsItems.get(1));
            }
        }else {
            MessageLog.e(TAG, "getUIView is null!");
        }
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> bubbleEvent) {
        // The close event dismisses the dialog and returns true, so super does not see it; every
        // other event goes on to super.handleEvent.
        if("MPMEventRecommendItemClose".equals(bubbleEvent.name)){
            mpRecommendItemFragment.dismiss();
            return true;
        }
        return super.handleEvent(bubbleEvent);
    }

    @Override
    public void onDismiss() {
        this.getViewImpl().onDismissNotify();
    }

    /**
     * Captures the decor view through its drawing cache, blurs the capture with
     * RenderUtil.fastBlur using 6, then recycles the capture and destroys the cache so neither is
     * kept; the caller owns only the blurred copy.
     */
    private Bitmap getBlurBackground(Activity activity) {
        View view= activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
        Bitmap bmp = view.getDrawingCache(true);
        if (bmp == null) {
            view.destroyDrawingCache();
            return null;
        }

        Bitmap blurBitmap = RenderUtil.fastBlur(bmp, 6);
        if(!bmp.isRecycled()){
            bmp.recycle();
        }
        view.destroyDrawingCache();
        return blurBitmap;
    }
}
