package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import com.alibaba.wireless.wangwang.uikit.model.AliChatPhrasesGroupModel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Data of the quick phrases query: the page where the phrases are set up, and the groups of
 * phrases.
 */
public class GetquickphrasesdataResponseData implements IMTOPDataObject {
    public String configUrl;
    public List<AliChatPhrasesGroupModel> groups;
}
