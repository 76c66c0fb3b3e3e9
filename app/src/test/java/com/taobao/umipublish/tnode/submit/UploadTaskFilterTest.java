package com.taobao.umipublish.tnode.submit;

import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.umipublish.tnode.submit.upload.MultiUploadTask;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The upload scan of a publish form's inputs finds the upload markers beside ordinary fields. */
@RunWith(RobolectricTestRunner.class)
public class UploadTaskFilterTest {

    @Test
    public void aListOfPlainTagsIsPassedOverAndTheCoverIsStillFound() throws Exception {
        File image = File.createTempFile("cover", ".jpg");
        image.deleteOnExit();
        JSONObject inputs = new JSONObject();
        JSONArray tags = new JSONArray();
        tags.add("summer");
        tags.add("dress");
        inputs.put("tags", tags);
        JSONObject cover = new JSONObject();
        cover.put("url", "$uploadImage(file://" + image.getPath() + ")");
        inputs.put("cover", cover);

        MultiUploadTask tasks = new MultiUploadTask();
        new UploadTaskFilter().filterUploadTask(tasks, inputs);

        assertTrue(tasks.isUploadFilesExist());
    }
}
