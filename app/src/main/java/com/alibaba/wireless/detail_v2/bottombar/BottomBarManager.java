/*
 * Builds the bottom-bar button components for an offer. For each operate-bar entry it picks a
 * component and a matching data object by the entry's type string, lets the data init from the
 * whole offer model, and keeps the component only when init returns true. Output order follows the
 * input bar order. Unlisted types are skipped, and a null or empty list gives an empty result. For
 * the order and noOperate types the pair chosen depends on whether ChtUtils reports a
 * collect-style offer.
 */
package com.alibaba.wireless.detail_v2.bottombar;

import android.content.Context;

import com.alibaba.wireless.detail.core.component.BaseComponet;
import com.alibaba.wireless.detail.core.component.ComponentData;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferOperateBar;
import com.alibaba.wireless.detail_v2.bottombar.addcart.AddCartBtnComponent;
import com.alibaba.wireless.detail_v2.bottombar.addcart.AddCartBtnData;
import com.alibaba.wireless.detail_v2.bottombar.chat.VideoChatBtnComponent;
import com.alibaba.wireless.detail_v2.bottombar.chat.VideoChatBtnData;
import com.alibaba.wireless.detail_v2.bottombar.chat.VideoChatNotifyBtnData;
import com.alibaba.wireless.detail_v2.bottombar.chtaddcart.ChtAddCartBtnComponent;
import com.alibaba.wireless.detail_v2.bottombar.chtaddcart.ChtAddCartBtnData;
import com.alibaba.wireless.detail_v2.bottombar.chtcollectremind.CollectRemindBtnComponent;
import com.alibaba.wireless.detail_v2.bottombar.chtcollectremind.CollectRemindBtnData;
import com.alibaba.wireless.detail_v2.bottombar.collect.CollectBtnComponent;
import com.alibaba.wireless.detail_v2.bottombar.collect.CollectBtnData;
import com.alibaba.wireless.detail_v2.bottombar.consigndf.ConsignDfBtnComponent;
import com.alibaba.wireless.detail_v2.bottombar.consigndf.ConsignDfBtnData;
import com.alibaba.wireless.detail_v2.bottombar.dxorder.DxOrderBtnComponent;
import com.alibaba.wireless.detail_v2.bottombar.dxorder.DxOrderBtnComponentData;
import com.alibaba.wireless.detail_v2.bottombar.nooperation.NoOperationBtnComponent;
import com.alibaba.wireless.detail_v2.bottombar.nooperation.NoOperationBtnData;
import com.alibaba.wireless.detail_v2.bottombar.order.OrderBtnComponent;
import com.alibaba.wireless.detail_v2.bottombar.order.OrderBtnData;
import com.alibaba.wireless.detail_v2.bottombar.presale.PreSaleBtnComponent;
import com.alibaba.wireless.detail_v2.bottombar.presale.PreSaleBtnData;
import com.alibaba.wireless.detail_v2.bottombar.remind.RemindBtnComponent;
import com.alibaba.wireless.detail_v2.bottombar.remind.RemindBtnData;
import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.detail_v2.util.ChtUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *  底bar
 */
public class BottomBarManager {
    /**
     * Type strings compared with OfferOperateBar.getType(); each one selects a component and data
     * pair in getBottomComponents.
     */
    private final static String TYPE_ADD_CART = "addCart";
    private final static String TYPE_ORDER = "order";
    private final static String TYPE_CONSIGN_DF = "consign_df";
    private final static String TYPE_COLLECT = "collect";
    private final static String TYPE_RRE_SALE = "presale";
    private final static String TYPE_REMIND = "remind";
    private final static String TYPE_DX_ORDER = "dxOrder";
    private final static String TYPE_NOOPERATE = "noOperate";
    private final static String TYPE_CHAT = "negotiate";//聊一聊按钮
    private final static String TYPE_CHAT_NOTIFY = "negotiate_notify";//聊一聊按钮

    private Context mContext;

    /**
     * The context is handed to every component this manager creates.
     */
    public BottomBarManager(Context context) {
        mContext = context;
    }

    public List<BaseComponet> getBottomComponents(List<OfferOperateBar> bars, OfferModel model) {
        List<BaseComponet> componets = new ArrayList<BaseComponet>();
        if (bars != null && bars.size() > 0) {
            for (OfferOperateBar bar : bars) {
                BaseComponet componet = null;
                ComponentData componentData = null;
                String type = bar.getType();
                switch (type) {
                    case TYPE_ADD_CART:
                        componet = new AddCartBtnComponent(mContext);
                        componentData = new AddCartBtnData();
                        break;
                    case TYPE_CONSIGN_DF:
                        componet = new ConsignDfBtnComponent(mContext);
                        componentData = new ConsignDfBtnData();
                        break;
                    case TYPE_COLLECT:
                        componet = new CollectBtnComponent(mContext);
                        componentData = new CollectBtnData();
                        break;
                    case TYPE_RRE_SALE:
                        componet = new PreSaleBtnComponent(mContext);
                        componentData = new PreSaleBtnData();
                        break;
                    case TYPE_REMIND:
                        componet = new RemindBtnComponent(mContext);
                        componentData = new RemindBtnData();
                        break;
                    case TYPE_ORDER:
                        // For collect-style offers the order slot shows a Cht add-cart button
                        // instead of the order button.
                        if (!ChtUtils.isChtCollectOffer(model)) {
                            componet = new OrderBtnComponent(mContext);
                            componentData = new OrderBtnData();
                        } else {
                            componet = new ChtAddCartBtnComponent(mContext);
                            componentData = new ChtAddCartBtnData();
                        }
                        break;
                    case TYPE_DX_ORDER:
                        componet = new DxOrderBtnComponent(mContext);
                        componentData = new DxOrderBtnComponentData();
                        break;
                    case TYPE_NOOPERATE:
                        // For collect-style offers the no-operation slot shows a collect-remind
                        // button instead.
                        if (!ChtUtils.isChtCollectOffer(model)) {
                            componet = new NoOperationBtnComponent(mContext);
                            componentData = new NoOperationBtnData();
                        } else {
                            componet = new CollectRemindBtnComponent(mContext);
                            componentData = new CollectRemindBtnData();
                        }
                        break;
                    case TYPE_CHAT:
                        componet = new VideoChatBtnComponent(mContext);
                        componentData = new VideoChatBtnData();
                        break;
                    // Uses the same view component as the negotiate type, but paired with a
                    // different data class.
                    case TYPE_CHAT_NOTIFY:
                        componet = new VideoChatBtnComponent(mContext);
                        componentData = new VideoChatNotifyBtnData();
                        break;
                }
                // Both stay null for types with no case, so those bars yield no component.
                if (componet != null && componentData != null) {
                    // For BaseBtnData subclasses such as AddCartBtnData, init searches the model's
                    // own operate-bar list by btnType() rather than using bar. A button is
                    // therefore kept only if the model's list has an entry of that type. If two
                    // entries share a type, both components bind to the first match.
                    if (componentData.init(model)) {
                        componet.setData(componentData);
                        componets.add(componet);
                    }
                }
            }
        }
        return componets;
    }
}
