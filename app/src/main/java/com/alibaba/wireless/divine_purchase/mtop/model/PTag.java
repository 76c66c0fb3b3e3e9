/*
 * Carries one display tag from an MTOP response, either text with colors or an image. isBack is
 * true only for position "after", and isImg only when showType is 1.
 */
package com.alibaba.wireless.divine_purchase.mtop.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PTag implements IMTOPDataObject {

    //position:after/before
    public String position;
    public int showType;
    public String name;
    public String textColor;
    public String backgroundColor;

    public String iconLink;
    public int width;


    /**
     * 是否后置标签
     * @return true后置标签,false非后置标签
     */
    public boolean isBack(){
        return "after".equals(position);
    }

    /**
     * 是否展示图片
     */
    public boolean isImg(){
        return showType == 1;
    }
}
