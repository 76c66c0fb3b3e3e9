// Stand-in for the class com.taobao.avplayer.core.component.DWComponentPair of the video player SDK (DW player, com.taobao.avplayer):
// the components that show one interactive item in each of the three screen types.
package com.taobao.avplayer.core.component;

import com.taobao.avplayer.DWVideoScreenType;

public class DWComponentPair {
    public DWComponent normalComponent;
    public DWComponent portraitFullScreenComponent;
    public DWComponent landscapeFullScreenComponent;

    public DWComponentPair() {
    }

    public DWComponentPair(DWComponent normalComponent, DWComponent portraitFullScreenComponent,
                           DWComponent landscapeFullScreenComponent) {
        this.normalComponent = normalComponent;
        this.portraitFullScreenComponent = portraitFullScreenComponent;
        this.landscapeFullScreenComponent = landscapeFullScreenComponent;
    }

    public DWComponent getComponent(DWVideoScreenType screenType) {
        if (screenType == DWVideoScreenType.NORMAL) {
            return normalComponent;
        }
        if (screenType == DWVideoScreenType.PORTRAIT_FULL_SCREEN) {
            return portraitFullScreenComponent;
        }
        return landscapeFullScreenComponent;
    }
}
