/*
 * Plain holder with public fields and no behaviour: status flag, title, content, two button texts,
 * icon link, right-button link, source.
 */
package com.alibaba.wireless.share.model;

public class Ali1688ShareModel {
     public boolean status;
     public String title;
     public String content;
     public String leftBtnText;
     public String rightBtnText;
     public String iconLink;
     public String rightBtnLink;
     public String source;
}
