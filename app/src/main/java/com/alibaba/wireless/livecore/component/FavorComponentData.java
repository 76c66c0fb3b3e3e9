package com.alibaba.wireless.livecore.component;

import com.alibaba.wireless.roc.data.ComponentData;

/**
 * Binding data for FavorComponent, which reads roomType and pm to choose its bubble images.
 */
public class FavorComponentData implements ComponentData {
    public String roomType;

    public String pmIcon;

    public String iconImgUrl;

    public String pmType;

    public boolean pm;
}
