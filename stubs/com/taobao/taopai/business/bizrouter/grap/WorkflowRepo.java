// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.bizrouter.grap.WorkflowRepo: the workflows
// (the app's grap.Workflow graphs) by scene id, as WorkflowParser fills them in.
package com.taobao.taopai.business.bizrouter.grap;

public class WorkflowRepo {
    /** Scene id of the local video select-and-cut workflow (the configuration names its workflows by id). */
    public static final String WorkFlow_LocalVideoSelectAndCut = "WorkFlow_LocalVideoSelectAndCut";

    public final java.util.Map<String, Object> workflowMap = new java.util.HashMap<>(32);

    public WorkflowRepo() { }

    /** The workflow of the scene, as the caller's Workflow type; null for an empty or unknown scene. */
    @SuppressWarnings("unchecked")
    public <W> W getWorkflow(String scene) {
        if (scene == null || scene.isEmpty()) return null;
        return (W) workflowMap.get(scene);
    }
}
