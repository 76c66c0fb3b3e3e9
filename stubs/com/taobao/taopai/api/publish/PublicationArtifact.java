// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.api.publish.PublicationArtifact: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.api.publish;

public interface PublicationArtifact {
}
