package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import com.alibaba.wireless.wangwang.uikit.model.RecommendItem;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Data of the personal recommendation query: the actions recommended in the chat.
 */
public class MtopAliWwPersonalrecommendResponseData implements IMTOPDataObject {
    public List<RecommendItem> result;
}
