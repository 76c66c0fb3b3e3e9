// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.api.publish.Publication: a publication (id, business
// scene and the artifacts it uploads); the app's MutablePublication and UploaderPublication implement it.
package com.taobao.taopai.api.publish;

public interface Publication {
    String getId();

    String getBizScene();

    java.util.List<? extends PublicationArtifact> getArtifacts();
}
