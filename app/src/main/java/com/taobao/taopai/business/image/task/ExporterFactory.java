// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.image.task.ExporterFactory, beside the tree's
// ImageExporter that it builds (it names it, so it lies in src/main/java): the exporter of a photo taken in the
// record page, bound with the filter, sticker, beauty and face shape of the editor session's project.
package com.taobao.taopai.business.image.task;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.container.edit.MediaEditorSession;

public class ExporterFactory {

    public static ImageExporter.Builder createTakePicExporter(MediaEditorSession editorSession) {
        ImageExporter.Builder builder = new ImageExporter.Builder();
        Project project = editorSession == null ? null : editorSession.getProject();
        if (project != null) {
            builder.bindFilter(ProjectCompat.getRecordFilter(project))
                    .bindSticker(ProjectCompat.getStickerTrack(project))
                    .bindBeauty(ProjectCompat.getBeautyData(project))
                    .bindBeautyShape(ProjectCompat.getShapeData(project));
        }
        return builder;
    }
}
