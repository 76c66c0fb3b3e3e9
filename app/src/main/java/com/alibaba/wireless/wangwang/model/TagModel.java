package com.alibaba.wireless.wangwang.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * One tag shown beside a conversation: its text and how it is drawn. A font size of 0 and empty
 * colours mean the defaults of the view that draws it.
 */
public class TagModel implements IMTOPDataObject {
    public String type;
    public String value;
    public int fontSize;
    public String fontColor;
    public String backgroundColor;
}
