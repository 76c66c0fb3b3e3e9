/*
 * Collects debug routines that drive the editing, export and frame-grab APIs with fixed file paths
 * on external storage and report through Log under LOG_TAG. The export routine keeps its project
 * in the static field p so that the progress callback can destroy it. The two frame routines pass
 * every delivered frame to saveAsJpegImage, which writes one JPEG per frame. The public entry
 * point test() has an empty body.
 */
package com.alibaba.marvel.java.debug;

import android.graphics.Bitmap;
import android.util.Log;

import com.alibaba.marvel.Marvel;
import com.alibaba.marvel.Project;
import com.alibaba.marvel.exporter.MediaExporter;
import com.alibaba.marvel.java.AudioConfiguration;
import com.alibaba.marvel.java.ExportMonitor;
import com.alibaba.marvel.java.OnFrameCallback;
import com.alibaba.marvel.java.VideoConfiguration;
import com.alibaba.marvel.toolbox.FrameParam;
import com.alibaba.marvel.toolbox.ToolBox;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class TestCase {

    static final String LOG_TAG = "TEST_CASE";
    /**
     * Written by testExport and testSetClipInfo; the export monitor destroys the project it holds
     * and then sets it to null.
     */
    static Project p;

    /**
     * Builds an export with 44100 Hz stereo audio at bps 32000 and 540x720 video at 23 fps and bps
     * 3200, starts it on the project, then pauses the viewer.
     */
    private static void testExport() {
        Project project = Marvel.createProject("/sdcard/abc.json");
        p = project;
        project.getMeEditor().addMainClip("/sdcard/a.mp4", 0, -1);

        AudioConfiguration audioCfg = new AudioConfiguration.Builder()
                .setBps(32000)
                .setFrequency(44100)
                .setChannel(AudioConfiguration.ChannelType.CHANNEL_IN_STEREO)
                .build();

        VideoConfiguration videoCfg = new VideoConfiguration.Builder().setFps(23)
                .setSize(540, 720)
                .setBps(3200)
                .build();

        final MediaExporter mediaExporter = new MediaExporter.Builder()
                .setAudioConfig(audioCfg)
                .setVideoConfig(videoCfg)
                .setOutputPath("/sdcard/b.mp4")
                .build();

        mediaExporter.setMonitor(new ExportMonitor() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(float progress) {
                Log.d(LOG_TAG, "导出中 ... " + progress * 100 + "%" + p);
                // Cancels the export the first time progress exceeds 0.05; because p is
                // null-checked and then cleared, the project is destroyed only once even if more
                // progress reports arrive after the cancel.
                if (progress > 0.05) {
                    if (mediaExporter != null) {
                        mediaExporter.cancel();
                    }

                    if (p != null) {
                        p.destroy();
                        p = null;
                    }
                }
            }

            @Override
            public void onComplete() {
                Log.d(LOG_TAG, "导出成功!");
            }

            @Override
            public void onError(String module, String errorCode, int errorType, String errorInfo) {
                Log.d(LOG_TAG, "导出失败!");
            }

            @Override
            public void onCancel() {

            }
        });

        project.export(mediaExporter);
        project.getViewer().pause();
    }

    /**
     * trackId stays empty, so all three getClipInfo calls pass an empty track id and an empty
     * second argument, each filling its own map; the third block's logs reuse the "time2" label.
     */
    private static void testSetClipInfo() {
        Project project = Marvel.createProject();
        project.load("/sdcard/abc.json", null);
        p = project;
        StringBuilder trackId = new StringBuilder();
        project.getMeEditor().addMainClip("/sdcard/a.mp4", 0, -1);
        project.getMeEditor().addMainClip("/sdcard/a.mp4", 0, -1);

        Map<String, String> out1 = new HashMap<>();
        project.getEditor().getClipInfo(trackId.toString(), "", out1);
        Log.e(LOG_TAG, "time1 " + out1.get("source_start_time_us"));
        Log.e(LOG_TAG, "time1 " + out1.get("source_stop_time_us"));
        Log.e(LOG_TAG, "time1 " + out1.get("start_time_us"));
        Log.e(LOG_TAG, "time1 " + out1.get("stop_time_us"));

        Map<String, String> out2 = new HashMap<>();
        project.getEditor().getClipInfo(trackId.toString(), "", out2);
        Log.e(LOG_TAG, "time2 " + out2.get("source_start_time_us"));
        Log.e(LOG_TAG, "time2 " + out2.get("source_stop_time_us"));
        Log.e(LOG_TAG, "time2 " + out2.get("start_time_us"));
        Log.e(LOG_TAG, "time2 " + out2.get("stop_time_us"));

        Map<String, String> out3 = new HashMap<>();
        project.getEditor().getClipInfo(trackId.toString(), "", out3);
        Log.e(LOG_TAG, "time2 " + out3.get("source_start_time_us"));
        Log.e(LOG_TAG, "time2 " + out3.get("source_stop_time_us"));
        Log.e(LOG_TAG, "time2 " + out3.get("start_time_us"));
        Log.e(LOG_TAG, "time2 " + out3.get("stop_time_us"));
        // Reads the "track_id" entry from the last info map.
        final String track_id = out3.get("track_id");
    }

    /**
     * Returns false only when opening the FileOutputStream throws FileNotFoundException; a failed
     * createNewFile or compress still returns true.
     */
    private static boolean saveAsJpegImage(String filePath, ByteBuffer buf, long pts, final int width, final int height, final int index) {
        Log.e("", "saveImage: " + filePath);
        boolean notClosed = true;
        // copyPixelsFromBuffer needs at least width*height*4 bytes remaining in buf for ARGB_8888,
        // for example 307200 bytes for 320x240.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(buf);

        {
            // Creates missing parent directories and an empty file first; an IOException here is
            // only printed, and the write is still tried.
            File file = new File(filePath);
            if (!file.exists()) {
                File parentDir = file.getParentFile();
                if (!parentDir.exists()) {
                    parentDir.mkdirs();
                }
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                FileOutputStream fos = new FileOutputStream(filePath);
                // JPEG quality 65 of 100; the stream is closed once compression ends.
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 65, fos);
                } finally {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                notClosed = false;
            } finally {
                // Recycled in the finally block so the pixel memory is freed whether or not the
                // write succeeded.
                bitmap.recycle();
                bitmap = null;
            }
        }
        return notClosed;
    }

    /**
     * Frames of the draft project are written to paths such as /sdcard/thumb/TEST_CASE_40000_1.jpg
     * for pts 40000 and num 1, each sized by the param's imgWidth and imgHeight.
     */
    private static void test_generateProjectFrame() {

        String draft = "/storage/emulated/0/Marvel/Draft/draft_origin_multi/draft.json";
        final FrameParam param = new FrameParam(draft);
        ToolBox.generateProjectFrame(param, new OnFrameCallback() {
            @Override
            public boolean onFrame(ByteBuffer buf, long pts, int num) {
                String path = "/sdcard/thumb" + "/" + LOG_TAG + "_" + pts + "_" + num + ".jpg";
                saveAsJpegImage(path, buf, pts, param.imgWidth, param.imgHeight, num);
                return false;
            }

            @Override
            public void onEnd() {
                Log.e(LOG_TAG, "onEnd");
            }
        });

    }
    /**
     * Same frame-to-JPEG flow as test_generateProjectFrame, but the frames come from a video file
     * instead of a draft.
     */
    private static void test_generateVideoFrame() {

        String target = "/sdcard/Marvel/Draft/t1source/output.mp4";

        final FrameParam param = new FrameParam(target);

        ToolBox.generateVideoFrame(param, new OnFrameCallback() {
            @Override
            public boolean onFrame(ByteBuffer buf, long pts, int num) {
                String path = "/sdcard/thumb" + "/" + LOG_TAG + "_" + pts + "_" + num + ".jpg";
                saveAsJpegImage(path, buf, pts, param.imgWidth, param.imgHeight, num);
                return false;
            }

            @Override
            public void onEnd() {
                Log.e(LOG_TAG, "onEnd");
            }
        });

    }

    /**
     * Logs the whole map that getResourceInfo filled for the file.
     */
    private static void test_getResourceInfo() {
        HashMap<String, String> out2 = new HashMap<>();
        ToolBox.getResourceInfo("/sdcard/a.mp4", out2);
        Log.e(LOG_TAG, out2.toString());
    }

    /**
     * Empty, so calling it runs none of the routines above.
     */
    public static void test() {
    }
}
