// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.api.publish.Publication: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.api.publish;

public interface Publication {
    java.lang.Object getArtifacts();
    java.lang.Object getBizScene();
    default java.lang.Object getId() { return null; }
}
