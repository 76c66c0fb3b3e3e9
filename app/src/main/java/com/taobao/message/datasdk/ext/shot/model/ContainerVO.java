/*
 * Plain data holder for a titled container of resources and summary resources; @Keep stops code
 * shrinking from removing or renaming the class and its public fields.
 */
package com.taobao.message.datasdk.ext.shot.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ContainerVO {

    public String containerCode;
    public String title;
    public String icon;

    public List<ResourceVO> resourceList;

    public List<ResourceVO> summaryList;
    /**
     * Meant to hold one of the ContainerLayoutType strings, horizontal or vertical.
     */
    @ContainerLayoutType
    public String layoutType;

    public @interface ContainerLayoutType {
        String HORIZONTAL = "horizontal";
        String VERTICAL = "vertical";
    }

    public boolean focusOn;
}
