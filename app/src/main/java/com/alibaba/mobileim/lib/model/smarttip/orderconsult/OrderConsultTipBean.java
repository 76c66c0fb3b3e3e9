/*
 * Packages a seller nick with a list of order-consult tip items and exposes that list through
 * ISmartNotify. Generic smart-notify code can then read each item's content and id. The list
 * reference passed in is stored and returned unchanged, so the caller and this bean share the same
 * list object.
 */
package com.alibaba.mobileim.lib.model.smarttip.orderconsult;

import com.alibaba.mobileim.lib.model.associatinginput.ISmartNotify;
import com.alibaba.mobileim.lib.model.associatinginput.ISmartNotifyItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class OrderConsultTipBean implements ISmartNotify {

    /**
     * Read-only tip entry: its content and id are set only by the constructor, and the no-arg
     * constructor leaves content null and id 0.
     */
    static public class OrderConsultTipItem implements ISmartNotifyItem {
        private String content;
        private int id;

        static {
            ReportUtil.addClassCallTime(-1625219955);
            ReportUtil.addClassCallTime(-1694087356);
        }

        public OrderConsultTipItem() {
        }

        public OrderConsultTipItem(String content, int id) {
            this.content = content;
            this.id = id;
        }

        @Override
        public String getContent() {
            return content;
        }

        @Override
        public int getId() {
            return id;
        }
    }

    private String sellerNick;
    /**
     * May be null if null was passed in, in which case getSmartNotifyList returns null.
     */
    private List<OrderConsultTipItem> orderConsultTipItemList;

    static {
        ReportUtil.addClassCallTime(1444057633);
        ReportUtil.addClassCallTime(405538961);
    }

    public OrderConsultTipBean(String sellerNick, List<OrderConsultTipItem> orderConsultTipItemList) {
        this.sellerNick = sellerNick;
        this.orderConsultTipItemList = orderConsultTipItemList;
    }

    public String getSellerNick() {
        return sellerNick;
    }

    public void setSellerNick(String sellerNick) {
        this.sellerNick = sellerNick;
    }

    public void setOrderConsultTipItemList(List<OrderConsultTipItem> orderConsultTipItemList) {
        this.orderConsultTipItemList = orderConsultTipItemList;
    }

    /**
     * Returns the stored list under the wider interface element type, so callers see only content
     * and id.
     */
    @Override
    public List<? extends ISmartNotifyItem> getSmartNotifyList() {
        return orderConsultTipItemList;
    }
}
