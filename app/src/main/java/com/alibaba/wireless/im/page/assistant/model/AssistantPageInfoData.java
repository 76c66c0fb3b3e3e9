/*
 * Plain data holder for the assistant page response. It carries the page type, a small and a big
 * display variant (each with background, content, avatar, transfer-to-human icon and title) and
 * the fields describing the transfer-to-human action and request.
 */
package com.alibaba.wireless.im.page.assistant.model;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AssistantPageInfoData implements IMTOPDataObject, Serializable {

    //页面类型
    public String buyerPageType;

    //图文模式(small)
    public String smallBackgroudUrl;
    public String smallContent;
    public String smallAvatarUrl;
    public String smallTransferHumanIcon;
    public String smallTitle;

    //详情模式(big)
    public String bigBackgroudUrl;
    public String bigContent;
    public String bigAvatarUrl;
    public String bigTransferHumanIcon;
    public String bigTitle;


    //人工客服相关的数据
    public String showTransferHumanAction;
    public String transferHumanMtop;
    public String transferHumanMtopRequest;
    public String transferHumanMtopVersion;

}
