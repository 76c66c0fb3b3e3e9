// Stand-in for the DAI on-device computing SDK class DAIModel: only what the app calls.
package com.tmall.android.dai.model;

public class DAIModel {
    public void addCkOutput(com.tmall.android.dai.model.DAIModelOutput arg0) { }
    public void addInput(com.tmall.android.dai.model.DAIModelInput arg0) { }
    public void addOutput(com.tmall.android.dai.model.DAIModelOutput arg0) { }
    public void addTrigger(com.tmall.android.dai.model.DAIModelTrigger arg0) { }
    public String getBroadcastName() { return null; }
    public String getCheckpointName() { return null; }
    public Object getCheckpointResource() { return null; }
    public Object getDataChannel() { return null; }
    public String getDeployId() { return null; }
    public String getExtendArg1() { return null; }
    public CharSequence getFileMd5() { return null; }
    public String getFilePath() { return null; }
    public String getFileUrl() { return null; }
    public String getName() { return null; }
    public java.util.List getResource() { return null; }
    public Object getRuningPriority() { return null; }
    public Object getTriggers() { return null; }
    public CharSequence getUploadPriority() { return null; }
    public boolean hasCkeckpointResource() { return false; }
    public boolean isDependJs() { return false; }
    public boolean isModelResCheck() { return false; }
    public boolean isTrainModel() { return false; }
    public boolean isUTLink() { return false; }
    public void setCheckpointResource(Object arg0) { }
    public void setDataChannel(Object arg0) { }
    public void setFilePath(String arg0) { }
    public void setModelResCheck(boolean arg0) { }
    public Object setResource(Object arg0) { return null; }
}
