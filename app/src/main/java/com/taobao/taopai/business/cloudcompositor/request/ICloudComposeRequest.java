/*
 * Contract for one compose back end that submits a task, polls its result and cancels pending
 * work, with default polling constants.
 */
package com.taobao.taopai.business.cloudcompositor.request;

import com.taobao.taopai.business.cloudcompositor.CloudComposeMediaItem;

interface ICloudComposeRequest {
    int MAX_RETRY_COUNT = 360;
    long NEXT_CHECK_TIME = 1000;
    int MAX_PROGRESS = 50;

    void submitTask(CloudComposeMediaItem item, String videoPath);

    void checkResult(CloudComposeMediaItem item);

    void clearAll();

}
