package com.taobao.avplayer.component.h5;

import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.core.component.DWComponent;
import com.taobao.avplayer.core.component.IDWComponentInstance;

/**
 * The instance of an H5 component: the player context it was made for and the component it belongs to.
 */
public class DWH5Instance implements IDWComponentInstance {
    public DWContext mDWContext;
    public DWComponent mComponent;

    public DWH5Instance() {
    }

    public DWH5Instance(DWContext dwContext) {
        mDWContext = dwContext;
    }
}
