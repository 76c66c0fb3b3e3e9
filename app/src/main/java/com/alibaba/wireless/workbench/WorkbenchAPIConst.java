/*
 * Constants naming the remote API methods that the workbench calls for buyer and seller order
 * statistics, the buyer avatar module, invitation data and buyer identity.
 */
package com.alibaba.wireless.workbench;

public interface WorkbenchAPIConst {
    String API_WORKBENCH_BUYER_DEAL = "com.alibaba.shared.trade.service.MtopOrderService.queryBuyerOrderStat";
    String API_WORKBENCH_SELLER_DEAL = "com.alibaba.shared.trade.service.MtopOrderService.querySellerOrderStat";
    String API_WORKBENCH_USER_HEAD = "mtop.taobao.widgetService.getJsonComponentRequireLogin";//买家用户头像模块
    String API_WORKBENCH_BUYER_INVITATION = "mtop.1688.wireless.myali.getUserInvitationData";//邀请开卡组件
    String API_WORKBENCH_BUYER_IDENTITY = "mtop.1688.wireless.myali.getUserIdentity";//获取买家身份
}
