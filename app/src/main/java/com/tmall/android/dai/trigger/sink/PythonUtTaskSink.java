/*
 * Turns each incoming user-track record into model input and queues a compute task for the
 * configured model. run builds the input map through generateInputData and submits it at NORMAL
 * priority, tagged with the trigger id held in SinkBase.
 */
package com.tmall.android.dai.trigger.sink;

import com.tmall.android.dai.compute.DAIComputeService;
import com.tmall.android.dai.internal.SdkContext;
import com.tmall.android.dai.internal.usertrack.UserTrackDO;
import com.tmall.android.dai.trigger.DataGenerator;

import java.util.Map;

public class PythonUtTaskSink extends SinkBase<UserTrackDO> {

  private final String modelName;

  public PythonUtTaskSink(String triId, String modelName) {
    super(triId);
    this.modelName = modelName;
  }

  private Map<String, Object> generateInputData(UserTrackDO utdo) {
    // Event id -19999 selects the utext input layout; every other event id, including zero, uses
    // the utlink layout.
    return utdo.getEventId() == -19999 ?
        DataGenerator.generateUtextInputDataObject(utdo)
        : DataGenerator.generateUtlinkInputDataObject(utdo);
  }

  @Override
  public void run(UserTrackDO utdo) {
    SdkContext.getInstance().getModelComputeService()
        .addComputeTaskWithTriId(modelName, generateInputData(utdo),
            DAIComputeService.TaskPriority.NORMAL, null, triId);
  }

  public String modelName() {
    return modelName;
  }
}
