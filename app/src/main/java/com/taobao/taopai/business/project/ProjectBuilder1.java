/*
 * Builds a project directory on disk and its Project1 model. Video tracks are copied in as
 * videos/videoN.mp4 and recorded as Segment1 entries. A cover bitmap can be saved as cover.jpg.
 * The model can also be parsed back from project1.json with loadProject. commit copies the
 * collected segments and root track into the model, abandon deletes the whole directory, and
 * getDocument rebuilds a TixelDocument from the stored size and metadata.
 */
package com.taobao.taopai.business.project;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.ParserConfig;
import com.taobao.taopai.business.project.json.Project1;
import com.taobao.taopai.business.project.json.Segment1;
import com.taobao.taopai.business.session.Sessions;
import com.taobao.taopai.business.util.FileUtil;
import com.taobao.taopai.business.util.MediaUtil;
import com.taobao.taopai.util.JsonCompat;
import com.taobao.taopai.utils.TPFileUtils;
import com.taobao.tixel.dom.Metadata;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.Track;
import com.taobao.tixel.dom.v1.VideoTrack;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;

public class ProjectBuilder1 {

    public static final String AUDIO_PATH_PATTERN = "audios/audio%d.mp3";
    public static final String VIDEO_PATH_PATTERN = "videos/video%d.mp4";
    public static final String DESC_FILENAME = "project1.json";
    public static final String COVER_FILENAME = "cover.jpg";

    private final File baseDir;
    private final String basePath;
    private final Project1 project;
    private final ArrayList<Segment1> videos = new ArrayList<>();
    private Track rootTrack;

    public ProjectBuilder1(File baseDir, Project1 project) {
        // Stored absolute, so segment paths and basePath resolve the same way regardless of the
        // working directory.
        this.baseDir = baseDir.getAbsoluteFile();
        // Keeps a trailing separator, so basePath always names the directory itself.
        this.basePath = this.baseDir.getAbsolutePath() + File.separator;
        this.project = project;
    }

    public ProjectBuilder1(File baseDir) {
        this(baseDir, new Project1());
    }

    public void setRootTrack(Track videoTrack) {
        this.rootTrack = videoTrack;
    }

    public static ProjectBuilder1 loadProject(File baseDir) throws Exception {
        // read file contents
        byte[] bytes = FileUtil.readUnchecked(getDescFile(baseDir));
        // decode as UTF-8
        String json = new String(bytes, StandardCharsets.UTF_8);
        json = JsonCompat.fixTypeKey(json);

        int features = JSON.DEFAULT_PARSER_FEATURE;
        // Clearing UseBigDecimal makes decimal numbers parse as plain floating-point values rather
        // than BigDecimal.
        features &= ~Feature.UseBigDecimal.getMask();
        ParserConfig parserConfig = Sessions.newParserConfig();
        // Metadata values are built through MetadataTypeResolver rather than the default
        // deserializer.
        parserConfig.putDeserializer(Metadata.class, new MetadataTypeResolver());

        Project1 project1 = JSON.parseObject(json, Project1.class, parserConfig, features);
        return new ProjectBuilder1(baseDir, project1);
    }

    public static boolean isProjectDir(File baseDir) {
        // True only when project1.json exists as a regular file, not a directory.
        return getDescFile(baseDir).isFile();
    }

    public static File getDescFile(File baseDir) {
        return new File(baseDir, DESC_FILENAME);
    }

    public static File getCoverFile(File baseDir) {
        return new File(baseDir, COVER_FILENAME);
    }

    public String saveCoverFile(Bitmap bitmap) {
        File file = new File(basePath, COVER_FILENAME);
        MediaUtil.saveToFile(file, bitmap);
        return file.getAbsolutePath();
    }

    public void addVideoSegment(VideoTrack track) {
        // The index is the segment count before adding. The first call writes videos/video0.mp4,
        // the second videos/video1.mp4. Locale.ROOT keeps the digits plain ASCII.
        int index = videos.size();
        Segment1 segment1 = new Segment1();
        segment1.path = String.format(Locale.ROOT, VIDEO_PATH_PATTERN, index);
        segment1.duration = ProjectCompat.getContentDuration(track);
        segment1.startTime = track.getStartTime();
        segment1.inPoint = track.getInPoint();
        segment1.outPoint = track.getOutPoint();
        File newFile = new File(baseDir, segment1.path);
        // Creates the videos subdirectory before the copy so the target path exists.
        newFile.getParentFile().mkdirs();
        TPFileUtils.copyFile(track.getPath(), newFile);
        videos.add(segment1);
    }

    public File getDescFile() {
        return new File(baseDir, DESC_FILENAME);
    }

    public void setSize(int width, int height) {
        this.project.width = width;
        this.project.height = height;
    }

    public void setDuration(float duration) {
        this.project.duration = duration;
    }

    public void setMetadata(Metadata metadata) {
        this.project.metadata = metadata;
    }

    public void setEffectSetting(TixelDocument document) {
        setSize(document.getWidth(), document.getHeight());
        setMetadata(document.getMetadata());
    }

    public TixelDocument getDocument() {
        TixelDocument document = (TixelDocument)ProjectCompat.createDocument();
        // Only canvas size and metadata come from the project. Tracks and segments are not put
        // back into the document here.
        document.setCanvasSize(project.width, project.height);
        document.setMetadata(project.metadata);
        return document;
    }

    public Project1 get() {
        return project;
    }

    public void commit() {
        // Takes a snapshot of the segments added so far. Segments added after this call reach the
        // model only if commit runs again.
        this.project.videoList = videos.toArray(new Segment1[0]);
        this.project.rootTrack = rootTrack;
    }

    public void abandon() {
        // Removes the entire base directory, including copied videos, the cover and the
        // description file.
        FileUtil.recursiveDelete(baseDir);
    }

}
