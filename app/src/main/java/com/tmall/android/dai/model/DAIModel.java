// Stand-in for the DAI on-device computing SDK class DAIModel: only what the app calls.
// One model as the configuration describes it: its files, inputs and outputs, triggers and
// resources. isUTLink and isTrainModel tell the model's type ("utlink", "train") apart.
// It lies in src/main/java because it names the tree's DAIComputeService.
package com.tmall.android.dai.model;

import com.tmall.android.dai.compute.DAIComputeService;

import java.util.ArrayList;
import java.util.List;

public class DAIModel {
    private String name;
    private String broadcastName;
    private String fileUrl;
    private String fileMd5;
    private String filePath;
    private boolean dependJs;
    private String type;
    private String checkpointName;
    private String clsName;
    private String backEnd;
    private String uploadPriority;
    private String extendArg1;
    private String deployId;
    private DAIComputeService.TaskPriority runingPriority;
    private boolean callBackonAayncThread;
    private boolean oldRes;
    private int timeout;
    private boolean modelResCheck;
    private DAIModelDataChannel dataChannel;
    private DAIModelResource checkpointResource;
    private final List<DAIModelResource> resource = new ArrayList<>();
    private final List<DAIModelInput> inputs = new ArrayList<>();
    private final List<DAIModelOutput> outputs = new ArrayList<>();
    private final List<DAIModelOutput> ckOutputs = new ArrayList<>();
    private final List<DAIModelTrigger> triggers = new ArrayList<>();

    public void addCkOutput(DAIModelOutput output) { ckOutputs.add(output); }
    public void addInput(DAIModelInput input) { inputs.add(input); }
    public void addOutput(DAIModelOutput output) { outputs.add(output); }
    public void addTrigger(DAIModelTrigger trigger) { triggers.add(trigger); }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getBroadcastName() { return broadcastName; }
    public void setBroadcastName(String broadcastName) { this.broadcastName = broadcastName; }
    public String getFileUrl() { return fileUrl; }
    public void setFileUrl(String fileUrl) { this.fileUrl = fileUrl; }
    public String getFileMd5() { return fileMd5; }
    public void setFileMd5(String fileMd5) { this.fileMd5 = fileMd5; }
    public String getFilePath() { return filePath; }
    public void setFilePath(String filePath) { this.filePath = filePath; }
    public boolean isDependJs() { return dependJs; }
    public void setDependJs(boolean dependJs) { this.dependJs = dependJs; }
    public void setType(String type) { this.type = type; }
    public String getCheckpointName() { return checkpointName; }
    public void setCheckpointName(String checkpointName) { this.checkpointName = checkpointName; }
    public void setClsName(String clsName) { this.clsName = clsName; }
    public void setBackEnd(String backEnd) { this.backEnd = backEnd; }
    public String getUploadPriority() { return uploadPriority; }
    public void setUploadPriority(String uploadPriority) { this.uploadPriority = uploadPriority; }
    public String getExtendArg1() { return extendArg1; }
    public void setExtendArg1(String extendArg1) { this.extendArg1 = extendArg1; }
    public String getDeployId() { return deployId; }
    public void setDeployId(String deployId) { this.deployId = deployId; }
    public DAIComputeService.TaskPriority getRuningPriority() { return runingPriority; }
    public void setRuningPriority(DAIComputeService.TaskPriority runingPriority) { this.runingPriority = runingPriority; }
    public void setCallBackonAayncThread(boolean callBackonAayncThread) { this.callBackonAayncThread = callBackonAayncThread; }
    public void setOldRes(boolean oldRes) { this.oldRes = oldRes; }
    public void setTimeout(int timeout) { this.timeout = timeout; }
    public boolean isModelResCheck() { return modelResCheck; }
    public void setModelResCheck(boolean modelResCheck) { this.modelResCheck = modelResCheck; }
    public DAIModelDataChannel getDataChannel() { return dataChannel; }
    public void setDataChannel(DAIModelDataChannel dataChannel) { this.dataChannel = dataChannel; }
    public DAIModelResource getCheckpointResource() { return checkpointResource; }
    public void setCheckpointResource(DAIModelResource checkpointResource) { this.checkpointResource = checkpointResource; }
    public boolean hasCkeckpointResource() { return checkpointResource != null; }
    public List<DAIModelTrigger> getTriggers() { return triggers; }

    /** The model's resources; a model has at most one, the last one set. */
    public List<DAIModelResource> getResource() { return resource; }

    public void setResource(DAIModelResource res) {
        resource.clear();
        if (res != null) {
            resource.add(res);
        }
    }

    public boolean isUTLink() { return "utlink".equalsIgnoreCase(type); }
    public boolean isTrainModel() { return "train".equalsIgnoreCase(type); }
}
