/*
 * Collects the edits made to a series of images (crop, filter, tags, pasters, graffiti and mosaic
 * strokes, original path) and turns them into the project's track tree. Each image index owns a
 * DraftElement with its own filter, image, graffiti and mosaic tracks plus a list of paster
 * tracks, all created from the project's document; the setters only fill these tracks or their
 * string extras. Most setters look up their element with get, so adjustSize must have grown the
 * list past that index first, or an IndexOutOfBoundsException is thrown. complete() then assembles
 * one group per image, in index order, under a new root group and installs it on the project.
 */
package com.taobao.taopai.business.draft;

import com.taobao.taopai.business.image.edit.tag.TagManager;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.image.edit.entities.Paster;
import com.taobao.taopai.business.image.edit.view.feature.impl.GraffitiFeature;
import com.taobao.taopai.business.image.edit.view.feature.impl.MosaicFeature;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai2.common.UTHelper;
import com.taobao.tixel.dom.Document;
import com.taobao.tixel.dom.shape.PathShape2D;
import com.taobao.tixel.dom.v1.DrawingTrack;
import com.taobao.tixel.dom.v1.FilterTrack;
import com.taobao.tixel.dom.v1.ImageTrack;
import com.taobao.tixel.dom.v1.PasterTrack;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.Track;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.dom.v1.canvas.CanvasMake;
import com.taobao.tixel.dom.v1.canvas.Paint2D;
import com.taobao.tixel.dom.v1.canvas.Path2D;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 按图片收集编辑草稿，并组装成项目的轨道树。
 */
public class DraftHelper {
    private Project project;
    /**
     * One element per image, indexed like the image list; the list only grows, through adjustSize.
     */
    private ArrayList<DraftElement> draftElements;

    public DraftHelper(Project project) {
        // 16 is only the initial capacity; the list starts empty.
        this.draftElements = new ArrayList<DraftElement>(16);
        this.project = project;
        UTHelper.statCodeHit("DraftHelper");
    }

    /**
     * 保证draftElements的有效容量
     */
    public void adjustSize(int capacity) {
        TixelDocument document = project.getDocument();
        int oldCount = draftElements.size();
        // Appends (capacity − current size) new elements, e.g. size 3 and capacity 5 adds two; a
        // capacity at or below the current size adds nothing, and no element is ever removed.
        for (int i = 0; i < capacity - oldCount; i++) {
            draftElements.add(new DraftElement(document));
        }
    }

    /**
     * 设置裁剪
     *
     * @param index       第几张图片
     * @param matrix      图片的裁剪矩阵。
     * @param orientation 图片的正方向
     * @param cropRect    图片裁剪区域
     */
    public void setCropDraft(int index, Matrix matrix, int orientation, RectF cropRect) {
        DraftElement draftElement = draftElements.get(index);
        ImageTrack imageTrack = draftElement.imageTrack;
        if (imageTrack == null) {
            return;
        }
        // A null matrix leaves the track untouched: the orientation and crop rectangle are not set
        // either.
        if (matrix == null) {
            return;
        }
        imageTrack.setOrientation(orientation);
        imageTrack.setCropRect(cropRect);
        // The matrix is wrapped in SerializableMatrix so it can be written as JSON into the image
        // track's extras under draft_key_matrix.
        SerializableMatrix serializableMatrix = new SerializableMatrix(matrix);
        Map<String, String> extras = getExtras(imageTrack);
        extras.put("draft_key_matrix", JSON.toJSONString(serializableMatrix));
    }

    /**
     * @return if source.extras is null, then create one.Otherwise return extras directly.
     */
    public Map<String, String> getExtras(Track source) {
        // The setters put their JSON strings into the map returned here, which relies on a new map
        // being attached to the track before it is returned.
        Map<String, String> extras = source.getExtras();
        if (extras == null) {
            extras = new HashMap<String, String>(16);
            source.setExtras(extras);
        }
        return extras;
    }

    public void addPasterDraft(int index, Paster paster,
                               float scale, float rotation, Point position) {
        DraftElement draftElement = draftElements.get(index);
        ArrayList<PasterTrack> trackList = draftElement.pasterTrackList;
        if (trackList == null) {
            return;
        }
        // Paster tracks are created now but attached to the tree only in DraftElement.complete, in
        // the order they were added; only the paster's image URL is kept, together with scale,
        // rotation and position.
        PasterTrack track = draftElement.document.createNode(PasterTrack.class);
        track.setScale(scale);
        track.setRotationZ(rotation, 3);
        track.setPosition(position);
        track.setSourceUri(paster.getImgUrl());
        trackList.add(track);
    }

    /**
     * @param index 第几张照片
     * @param info  滤镜的信息
     */
    public void setFilterDraft(int index, FilterRes1 info) {
        Map<String, String> extras = getExtras(draftElements.get(index).filterTrack);
        // The whole FilterRes1 is stored as JSON under draft_key_filter_info; a later call for the
        // same index replaces it.
        extras.put("draft_key_filter_info", JSON.toJSONString(info));
    }

    /**
     * The tags of one image, kept as JSON in its image track's extras.
     */
    public void setTagDraft(int index, TagManager tagManager) {
        Map<String, String> extras = getExtras(draftElements.get(index).imageTrack);
        // Stored under draft_key_tag; a later call for the same index replaces the earlier value.
        extras.put("draft_key_tag", tagManager.saveToJson().toJSONString());
    }

    /**
     * 设置原图片的路径。
     */
    public void saveOriginalPhoto(int index, String originalPhotoPath) {
        // Empty paths and paths to files that do not exist are ignored, which leaves any earlier
        // path in place.
        if (TextUtils.isEmpty(originalPhotoPath)) {
            return;
        }
        File file = new File(originalPhotoPath);
        if (!file.exists()) {
            return;
        }
        DraftElement draftElement = draftElements.get(index);
        ImageTrack imageTrack = draftElement.imageTrack;
        imageTrack.setPath(originalPhotoPath);
    }

    /**
     * 提供分段绘制过程的草稿保存。
     *
     * @param index                   图片序列
     * @param graffitiStateControlers 涂鸦过程序列化对象。
     */
    public void setGraffitiDraft(int index, List<GraffitiFeature.Segment> graffitiStateControlers) {
        // Each call appends shapes to the image's graffiti track and never clears it, so calling
        // twice with the same segments stores them twice.
        DrawingTrack rootTrack = draftElements.get(index).graffitiTrack;
        Document document = project.getDocument();
        CanvasMake factory = document.getFactory(CanvasMake.class);
        for (GraffitiFeature.Segment stateControler : graffitiStateControlers) {
            // Segments without recorded points are skipped.
            if (stateControler.pointAndTimes == null) {
                continue;
            }
            // 每个点依次存放 x、y、时间
            float[] points = new float[stateControler.pointAndTimes.size() * 3];
            for (int k = 0; k < stateControler.pointAndTimes.size(); k++) {
                points[k * 3 + 0] = stateControler.pointAndTimes.get(k).point.x;
                points[k * 3 + 1] = stateControler.pointAndTimes.get(k).point.y;
                points[k * 3 + 2] = stateControler.pointAndTimes.get(k).time;
            }
            Path2D path2D = factory.fromTimedPointArrayToPath2D(points);
            PathShape2D pathShape2D = document.createNode(PathShape2D.class);
            // Object property 1 receives a solid-color paint built from the segment's paint color
            // and property 3 receives the path; the shape then goes into the graffiti track.
            pathShape2D.setObjectProperty(1, factory.createSolidColor(stateControler.paint.getColor()));
            pathShape2D.setObjectProperty(3, path2D);
            rootTrack.appendChild(pathShape2D);
        }
    }

    /**
     * 提供分段马赛克绘制过程的草稿保存。
     *
     */
    public void setMosaicDraft(int index, List<MosaicFeature.MosaicSegment> mosaicSegments) {
        // Uses the same flattening as setGraffitiDraft but writes into the mosaic track, and it
        // likewise appends on every call.
        DrawingTrack rootTrack = draftElements.get(index).mosaicTrack;
        Document document = project.getDocument();
        CanvasMake factory = document.getFactory(CanvasMake.class);
        for (MosaicFeature.MosaicSegment stateControler : mosaicSegments) {
            if (stateControler.pointAndTimes == null) {
                continue;
            }
            float[] points = new float[stateControler.pointAndTimes.size() * 3];
            for (int k = 0; k < stateControler.pointAndTimes.size(); k++) {
                points[k * 3 + 0] = stateControler.pointAndTimes.get(k).point.x;
                points[k * 3 + 1] = stateControler.pointAndTimes.get(k).point.y;
                points[k * 3 + 2] = stateControler.pointAndTimes.get(k).time;
            }
            Path2D path2D = factory.fromTimedPointArrayToPath2D(points);
            PathShape2D pathShape2D = document.createNode(PathShape2D.class);
            // Instead of a color, each shape gets a backdrop mosaic paint, and the segment's
            // stroke width is stored as float property 4.
            Paint2D paint2D = factory.createBackdropMosaic();
            pathShape2D.setFloatProperty(4, stateControler.paint.getStrokeWidth());
            pathShape2D.setObjectProperty(1, paint2D);
            pathShape2D.setObjectProperty(3, path2D);
            rootTrack.appendChild(pathShape2D);
        }
    }

    /**
     * 建立项目
     *
     * @return 返回项目对象
     */
    public Project complete() {
        TixelDocument document = project.getDocument();
        // A fresh root group is built on each call, with one child per element in index order, and
        // setRootTrack replaces whatever root the project had.
        TrackGroup rootTrack = document.createNode(TrackGroup.class);
        for (DraftElement draftElement : draftElements) {
            rootTrack.appendChild(draftElement.complete());
        }
        project.setRootTrack(rootTrack);
        return project;
    }

    /**
     * Per-image holder: its tracks are created once in the constructor and stay the same objects,
     * so setters can keep writing into them until complete is called.
     */
    private class DraftElement {
        private final TrackGroup rootTrack;
        private final FilterTrack filterTrack;
        private final ImageTrack imageTrack;
        private final DrawingTrack graffitiTrack;//涂鸦
        private final DrawingTrack mosaicTrack;//马赛克

        private final Document document;
        private ArrayList<PasterTrack> pasterTrackList = new ArrayList<PasterTrack>(8);

        public DraftElement(Document document) {
            this.document = document;
            imageTrack = document.createNode(ImageTrack.class);
            rootTrack = document.createNode(TrackGroup.class);
            filterTrack = document.createNode(FilterTrack.class);
            graffitiTrack = document.createNode(DrawingTrack.class);
            // The names draft_key_graffiti and draft_key_mosaic tell the two DrawingTracks apart,
            // since both have the same type.
            graffitiTrack.setName("draft_key_graffiti");
            mosaicTrack = document.createNode(DrawingTrack.class);
            mosaicTrack.setName("draft_key_mosaic");
        }

        private TrackGroup complete() {
            // The group is passed to ProjectCompat.clear before it is refilled, and the refill
            // order is fixed: filter, image, pasters in the order they were added, graffiti,
            // mosaic.
            ProjectCompat.clear(rootTrack);
            rootTrack.appendChild(filterTrack);
            rootTrack.appendChild(imageTrack);
            for (PasterTrack pasterTrack : pasterTrackList) {
                rootTrack.appendChild(pasterTrack);
            }
            rootTrack.appendChild(graffitiTrack);
            rootTrack.appendChild(mosaicTrack);
            return rootTrack;
        }
    }
}
