// Stand-in for the message SDK interface com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.interfaces.IExpressionPkgMain (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.interfaces;

import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex.IXExpression;
import java.util.List;

public interface IExpressionPkgMain {
    String getBannerUrl();
    String getDescription();
    String getDownloadUrl();
    List<IXExpression> getExpressionList();
    Integer getPrice();
    Long getShopId();
    Integer getShopStatus();
    Long getSize();
    String getStartGmtCreate();
    String getTitle();
    void setBannerUrl(String p0);
    void setDescription(String p0);
    void setDownloadUrl(String p0);
    void setPrice(Integer p0);
    void setShopId(Long p0);
    void setShopStatus(Integer p0);
    void setSize(Long p0);
    void setStartGmtCreate(String p0);
    void setTitle(String p0);
}
