package com.alibaba.wireless.wangwang.uikit.model;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * A named group of quick reply phrases, shown as one tab.
 */
public class AliChatPhrasesGroupModel implements IMTOPDataObject {
    public String name;
    public List<AliChatPhrasesModel> phrasesList;
}
