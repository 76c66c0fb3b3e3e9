package com.alibaba.sdk.android.media.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.sdk.android.media.upload.Upload.UploadImpl.UploadState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UploadTaskImplTest {

    /** A running upload that fails after the user cancelled it stays cancelled, not failed. */
    @Test
    public void aFailureAfterTheUserCancelledLeavesTheUploadCancelled() {
        UploadEngine engine = new UploadEngine.Builder(RuntimeEnvironment.getApplication(), null).build();
        UploadTaskImpl task = new UploadTaskImpl("upload-1", engine,
                new UploadListener.BaseUploadListener(), "token");
        task.setTotal(500);

        assertTrue(task.onUploadCancelled());
        task.onUploadFailed(new UploadFailReason("connection reset"), true);

        assertEquals(UploadState.CANCEL, task.getState());
    }
}
