/*
 * Bridges a goods message row to navigation, the goods lookup service and the parent message list.
 * A row click opens an item page through Nav. listGoods forwards a lookup to whatever IGoodService
 * the global container holds. The two notify methods pass list-change requests to the parent
 * component of the view given at construction.
 */
package com.taobao.message.chat.component.messageflow.view.extend.goods;

import android.app.Application;
import android.os.Bundle;

import com.taobao.android.nav.Nav;
import com.taobao.message.chat.component.messageflow.IMessageView;
import com.taobao.message.chat.component.messageflow.IMessageViewPresenter;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.datasdk.ext.wx.goods.IGoodService;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.tools.callback.RequestCallback;
import com.taobao.message.kit.util.Env;

import java.util.List;

public class GoodsMessagePresenter extends BaseReactPresenter<BaseState> implements IMessageViewPresenter {

    /**
     * The owning view; every notify call goes through its parent component, so it must not be
     * null.
     */
    private IMessageView messageView;

    public GoodsMessagePresenter(IMessageView messageView) {
        this.messageView = messageView;
    }

    /**
     * The page address is a fixed prefix, then goodsId, then ".htm". It is passed to the e method
     * of a Nav built on the application context.
     */
    public void doGoodsViewItemClickAction(String goodsId) {
        Bundle params = new Bundle();
        params.putString("item_id", goodsId);
        Application application = Env.getApplication();
        Nav navigator = new Nav(application);
        navigator.e("http://a.m.taobao.com/i" + goodsId + ".htm");
    }

    public void listGoods(String goodsId, RequestCallback callback) {
        IGoodService goodService =
            GlobalContainer.getInstance().get(IGoodService.class);
        // With no IGoodService registered the lookup is skipped silently, and the callback gets
        // neither success nor error.
        if (goodService != null) {
            goodService.listGoods(goodsId, callback);
        }
    }

    @Override
    public void notifyItemRangeChanged(int positionStart, int itemCount, List payloads) {
        messageView.getParentComponent().notifyItemRangeChanged(positionStart, itemCount, payloads);
    }

    @Override
    public void notifyItemRangeRemoved(int positionStart, int itemCount) {
        messageView.getParentComponent().notifyItemRangeRemoved(positionStart, itemCount);
    }

    @Override
    public void start() {

    }
}
