package com.alibaba.wireless.share.micro.share.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A share video downloaded once is found again from the saved records on the next start. */
@RunWith(RobolectricTestRunner.class)
public class VideoUtilsTest {

    @Test
    public void savedVideoIsFoundOnTheNextStart() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        String url = "https://video.example/offer.mp4";
        File video = new File(application.getCacheDir(), "offer.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[] {1, 2, 3});
        }
        VideoUtils before = new VideoUtils(application);
        before.saveRecords(before.mapToJson(Collections.singletonMap("620001", before.md5(url) + "," + video.getAbsolutePath())));

        final String[] found = new String[1];
        VideoUtils.fetchVideo(new VideoUtils.VideoCallBack() {
            @Override
            public void videoCallBack(String videoPath) {
                found[0] = videoPath;
            }

            @Override
            public void finishDownload() {
            }
        }, new VideoUtils(application), url, "620001");

        assertEquals(video.getAbsolutePath(), found[0]);
    }
}
