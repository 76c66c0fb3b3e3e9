/*
 * Ties a monitor info to one tree-log element, independent or combined, given through its
 * constructor. It uses that element's rPoint to extend the case ID and to pick the root node; when
 * both fields are set, iElement wins.
 */
package com.taobao.stable.probe.sdk.monitor.info;

import androidx.annotation.Keep;

import com.taobao.stable.probe.sdk.treelog.element.CombinedElement;
import com.taobao.stable.probe.sdk.treelog.element.IndependentElement;
import com.taobao.stable.probe.sdk.treelog.node.RootNode;

import treelog.TreeLogNodeService;

@Keep
public class SelriTiaElementMonitorInfo extends SelriTiaMonitorInfo {

    protected IndependentElement iElement;

    protected CombinedElement cElement;

    public SelriTiaElementMonitorInfo(IndependentElement iElement) {
        this.iElement = iElement;
    }

    public SelriTiaElementMonitorInfo(CombinedElement cElement) {
        this.cElement = cElement;
    }

    public CombinedElement getCombinedElement(){
        return cElement;
    }

    public IndependentElement getIndependentElement(){
        return iElement;
    }

    @Override
    public String getMonitorCase() {
        String monitorCase = super.getMonitorCase();
        if (iElement != null) {
            // Example: rPoint "chat", eID "send", errorCode 2001 and subErrorCode 0 give
            // "chat_send_2001_0".
            monitorCase = String.format("%s_%s_%s", iElement.rPoint,iElement.eID,monitorCase);
        }else if(cElement !=null){
            monitorCase = String.format("%s_%s_%s", cElement.rPoint,cElement.eID,monitorCase);
        }
        return monitorCase;
    }

    @Override
    public RootNode getRootNode() {
        // The current root node from super is kept only if the lookup throws; a lookup by rPoint
        // that returns null yields null.
        RootNode rootNode = super.getRootNode();
        try {
            if (iElement != null) {
                rootNode = TreeLogNodeService.getInstance().getRootNode(iElement.rPoint);
            } else if (cElement != null) {
                rootNode = TreeLogNodeService.getInstance().getRootNode(cElement.rPoint);
            }
        } catch (Exception ex) {
            ex.getMessage();
        }
        return rootNode;
    }

}
