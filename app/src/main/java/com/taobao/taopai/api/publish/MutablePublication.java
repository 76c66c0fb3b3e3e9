/*
 * Builds a publication job from an id, a business scene and an ordered list of artifacts.
 * addFileArtifact creates each artifact, appends it and returns it, and the caller then fills it
 * in through its chained setters.
 */
package com.taobao.taopai.api.publish;

import java.util.ArrayList;
import java.util.List;

public final class MutablePublication implements Publication {
    private String id;
    private String bizScene;
    private final ArrayList<MutablePublicationArtifact> artifacts = new ArrayList<>();

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getBizScene() {
        return bizScene;
    }

    /**
     * Returns this for chaining; setId does not.
     */
    public MutablePublication setBizScene(final String bizScene) {
        this.bizScene = bizScene;
        return this;
    }

    @Override
    public List<MutablePublicationArtifact> getArtifacts() {
        return artifacts;
    }

    public MutablePublicationArtifact addFileArtifact() {
        MutablePublicationArtifact artifact = new MutablePublicationArtifact();
        artifacts.add(artifact);
        return artifact;
    }
}
