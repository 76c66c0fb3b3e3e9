package com.alibaba.wireless.wangwang.uikit.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * One quick reply phrase: the text it puts in the input.
 */
public class AliChatPhrasesModel implements IMTOPDataObject {
    public String content;
}
