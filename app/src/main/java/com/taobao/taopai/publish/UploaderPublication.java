/*
 * Captures a MutablePublication when a job is created: each artifact is wrapped in an UploaderTask
 * in the same order, and the bizScene is copied alongside the job id. Adding or removing entries
 * in the source list afterwards does not change this object.
 */
package com.taobao.taopai.publish;

import com.taobao.taopai.api.publish.MutablePublication;
import com.taobao.taopai.api.publish.MutablePublicationArtifact;
import com.taobao.taopai.api.publish.Publication;
import com.taobao.taopai.business.module.upload.UploaderTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class UploaderPublication implements Publication {
    private final String id;
    private final String bizScene;
    private final List<UploaderTask> artifacts;

    UploaderPublication(String id, MutablePublication publication) {
        this.id = id;
        ArrayList<UploaderTask> taskList = new ArrayList<>();
        for (MutablePublicationArtifact entry : publication.getArtifacts()) {
            UploaderTask task = new UploaderTask(entry);
            taskList.add(task);
        }
        // Arrays.asList over a copied array gives a fixed-size list whose add and remove throw
        // UnsupportedOperationException. Order is preserved, so index i here matches artifact job
        // i in UploaderPublicationJob.
        this.artifacts = Arrays.asList(taskList.toArray(new UploaderTask[0]));
        this.bizScene = publication.getBizScene();
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getBizScene() {
        return bizScene;
    }

    @Override
    public List<UploaderTask> getArtifacts() {
        return artifacts;
    }
}
