// Stand-in for the Taopai short-video SDK class
// com.taobao.taopai.custom.imp.defaultCustom.customizer.videoedit.module.hub.HubModule, beside the HubFragment it shows
// (as the image editor's HubModule): the video editor's hub module; a new hub fragment is made on each call.
package com.taobao.taopai.custom.imp.defaultCustom.customizer.videoedit.module.hub;

import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.fragment.CustomFragment;

public class HubModule extends CustomModule {

    @Override
    protected CustomFragment createFragment() {
        return new HubFragment();
    }
}
