/*
 * Plain MTOP data object holding one tool icon's title, icon and bubble images, spmd value and
 * jump link.
 */
package com.alibaba.wireless.workbench.component2019.toolLists;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ScrollIconData implements IMTOPDataObject {
    public String title;
    public String iconImage;
    public String spmd;
    public String jumpUrl;
    public String bubbleImage;
}
