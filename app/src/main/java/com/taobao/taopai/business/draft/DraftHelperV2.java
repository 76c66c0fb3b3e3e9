/*
 * Collects edits to images into the project's track tree like DraftHelper, but appends each track
 * to its image's group as soon as that track's setter runs, instead of all at once in complete().
 * Each group therefore holds only the tracks that were set, in the order of the calls. complete()
 * just gathers these groups, in index order, under a new root group and installs it on the
 * project. Setters that go through element() grow the list on demand, while addPasterDraft and
 * reset index the list directly and need it to be large enough already. Graffiti and mosaic
 * strokes are always stored on image 0.
 */
package com.taobao.taopai.business.draft;

import android.graphics.Point;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;

import com.taobao.taopai.business.image.edit.entities.Paster;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.image.edit.tag.TagManager;
import com.taobao.taopai.container.image.impl.module.graffiti.GraffitiView;
import com.taobao.taopai.container.image.impl.module.mosaic.MosaicView;
import com.taobao.tixel.dom.shape.PathShape2D;
import com.taobao.tixel.dom.v1.canvas.CanvasMake;
import com.taobao.tixel.dom.v1.canvas.Paint2D;
import com.taobao.tixel.dom.v1.canvas.Path2D;
import com.taobao.tixel.dom.Document;
import com.taobao.tixel.dom.v1.DrawingTrack;
import com.taobao.tixel.dom.v1.FilterTrack;
import com.taobao.tixel.dom.v1.ImageTrack;
import com.taobao.tixel.dom.v1.PasterTrack;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.Track;
import com.taobao.tixel.dom.v1.TrackGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * draft helper
 */
public class DraftHelperV2 {
    private Project project;
    /**
     * One element per image; the list is grown by adjustSize, either directly or through
     * element().
     */
    private ArrayList<DraftElement> draftElements;

    public DraftHelperV2(Project project) {
        this.draftElements = new ArrayList<DraftElement>(16);
        this.project = project;
    }

    /**
     * 保证draftElements的有效容量
     */
    public void adjustSize(int capacity) {
        TixelDocument document = project.getDocument();
        int oldCount = draftElements.size();
        // Adds (capacity − current size) elements and never removes any; e.g. going from an empty
        // list to capacity 1 adds one element.
        for (int i = 0; i < capacity - oldCount; i++) {
            draftElements.add(new DraftElement(document));
        }
    }

    /**
     * Empties the image's group and its paster group and forgets its pasters, so the next
     * addPasterDraft for this index sees a list of size 1 again and reattaches the paster group.
     * The index must already exist, since this method does not grow the list.
     */
    public void reset(int index) {
        ProjectCompat.clear(draftElements.get(index).rootTrack);
        ProjectCompat.clear(draftElements.get(index).pasterGroup);
        draftElements.get(index).pasterTrackList.clear();
    }

    /**
     * @return if source.extras is null, then create one.Otherwise return extras directly.
     */
    public Map<String, String> getExtras(Track source) {
        // The setters below store their JSON in the map returned here, which is attached to the
        // track before it is returned.
        Map<String, String> extras = source.getExtras();
        if (extras == null) {
            extras = new HashMap<String, String>(16);
            source.setExtras(extras);
        }
        return extras;
    }

    public void addPasterDraft(int index, Paster paster,
                               float scale, float rotation, Point position) {
        // Uses get rather than element(), so the index must already exist.
        DraftElement draftElement = draftElements.get(index);
        PasterTrack track = draftElement.document.createNode(PasterTrack.class);
        track.setScale(scale);
        track.setRotationZ(rotation, 3);
        track.setPosition(position);
        // Only the image URL of the paster is recorded, as DraftHelper does.
        track.setSourceUri(paster.getImgUrl());
        // Each paster goes into the list, which counts the pasters, and into the paster group,
        // which is the part the tree holds.
        draftElement.pasterTrackList.add(track);
        draftElement.pasterGroup.appendChild(track);
        // The paster group joins the image group only with the first paster since construction or
        // reset, so it appears once, at the position of that first call; later pasters land inside
        // it.
        if (draftElement.pasterTrackList.size() == 1) {
            draftElement.rootTrack.appendChild(draftElement.pasterGroup);
        }
    }

    private DraftElement element(int index) {
        // Grows the list to at least index + 1 elements, e.g. index 2 on an empty list creates
        // three.
        adjustSize(index + 1);
        return draftElements.get(index);
    }

    /**
     * The filter of one image, kept as JSON in its filter track's extras, as DraftHelper does; the
     * filter track is then appended to the image group.
     */
    public void setFilterDraft(int index, FilterRes1 info) {
        DraftElement draftElement = element(index);
        Map<String, String> extras = getExtras(draftElement.filterTrack);
        extras.put("draft_key_filter_info", JSON.toJSONString(info));
        // appendFilter runs on every call, not only the first.
        draftElement.appendFilter();
    }

    /**
     * The path of one original image, as DraftHelper keeps it; empty paths and missing files are
     * ignored. The image track is then appended to the image group.
     */
    public void saveOriginalPhoto(int index, String originalPhotoPath) {
        if (TextUtils.isEmpty(originalPhotoPath)) {
            return;
        }
        if (!new File(originalPhotoPath).exists()) {
            return;
        }
        // element() runs only after the path checks pass, so an ignored path does not grow the
        // list.
        DraftElement draftElement = element(index);
        draftElement.imageTrack.setPath(originalPhotoPath);
        draftElement.appendImageTrack();
    }

    /**
     * The tags of one image, kept as JSON in its image track's extras, as DraftHelper does.
     */
    public void setTagDraft(int index, TagManager tagManager) {
        // Unlike the other setters, this one only writes extras and does not append the image
        // track; the tags reach the tree only once saveOriginalPhoto has appended that track.
        Map<String, String> extras = getExtras(element(index).imageTrack);
        extras.put("draft_key_tag", tagManager.saveToJson().toJSONString());
    }

    /**
     * The graffiti strokes of the (single) image, in DraftHelper's form: one path shape a segment,
     * its points as x, y, time triples. The graffiti track is then appended to the image group.
     */
    public void setGraffitiDraft(List<GraffitiView.Segment> segments) {
        // Always image 0, which also grows the list to at least one element.
        DraftElement draftElement = element(0);
        Document document = project.getDocument();
        CanvasMake factory = document.getFactory(CanvasMake.class);
        // Shapes are appended to the graffiti track on every call and never cleared here, so a
        // repeated call with the same segments stores them again.
        for (GraffitiView.Segment segment : segments) {
            if (segment.pointAndTimes == null) {
                continue;
            }
            // x, y and time for each point, e.g. two points give [x0, y0, t0, x1, y1, t1].
            float[] points = new float[segment.pointAndTimes.size() * 3];
            for (int k = 0; k < segment.pointAndTimes.size(); k++) {
                points[k * 3 + 0] = segment.pointAndTimes.get(k).point.x;
                points[k * 3 + 1] = segment.pointAndTimes.get(k).point.y;
                points[k * 3 + 2] = segment.pointAndTimes.get(k).time;
            }
            Path2D path2D = factory.fromTimedPointArrayToPath2D(points);
            PathShape2D pathShape2D = document.createNode(PathShape2D.class);
            // Property 1 takes a solid-color paint from the segment's paint color and property 3
            // takes the path, as in DraftHelper.
            pathShape2D.setObjectProperty(1, factory.createSolidColor(segment.paint.getColor()));
            pathShape2D.setObjectProperty(3, path2D);
            draftElement.graffitiTrack.appendChild(pathShape2D);
        }
        // The graffiti track is appended to the group after its shapes, and again on every call.
        draftElement.appendGraffiti();
    }

    /**
     * The mosaic strokes of the (single) image, in DraftHelper's form; the mosaic track is then
     * appended to the image group.
     */
    public void setMosaicDraft(List<MosaicView.MosaicSegment> mosaicSegments) {
        // Also image 0, with the same flattening as setGraffitiDraft.
        DraftElement draftElement = element(0);
        Document document = project.getDocument();
        CanvasMake factory = document.getFactory(CanvasMake.class);
        for (MosaicView.MosaicSegment segment : mosaicSegments) {
            if (segment.pointAndTimes == null) {
                continue;
            }
            float[] points = new float[segment.pointAndTimes.size() * 3];
            for (int k = 0; k < segment.pointAndTimes.size(); k++) {
                points[k * 3 + 0] = segment.pointAndTimes.get(k).point.x;
                points[k * 3 + 1] = segment.pointAndTimes.get(k).point.y;
                points[k * 3 + 2] = segment.pointAndTimes.get(k).time;
            }
            Path2D path2D = factory.fromTimedPointArrayToPath2D(points);
            PathShape2D pathShape2D = document.createNode(PathShape2D.class);
            // Each shape gets a backdrop mosaic paint, and the segment's stroke width is stored as
            // float property 4.
            Paint2D paint2D = factory.createBackdropMosaic();
            pathShape2D.setFloatProperty(4, segment.paint.getStrokeWidth());
            pathShape2D.setObjectProperty(1, paint2D);
            pathShape2D.setObjectProperty(3, path2D);
            draftElement.mosaicTrack.appendChild(pathShape2D);
        }
        draftElement.appendMosaic();
    }

    /**
     * 建立项目
     *
     * @return 返回项目对象
     */
    public Project complete() {
        TixelDocument document = project.getDocument();
        // Builds a new root group on each call, with one child per element in index order;
        // setRootTrack replaces the project's previous root.
        TrackGroup rootTrack = document.createNode(TrackGroup.class);
        for (DraftElement draftElement : draftElements) {
            rootTrack.appendChild(draftElement.complete());
        }
        project.setRootTrack(rootTrack);
        return project;
    }

    /**
     * Per-image holder: its tracks are created once in the constructor and attached to rootTrack
     * by the append methods as the outer setters run.
     */
    private class DraftElement {
        private final TrackGroup rootTrack;
        /**
         * Holds the paster tracks as a single child of rootTrack; see addPasterDraft.
         */
        private final TrackGroup pasterGroup;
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
            pasterGroup = document.createNode(TrackGroup.class);
            filterTrack = document.createNode(FilterTrack.class);
            graffitiTrack = document.createNode(DrawingTrack.class);
            graffitiTrack.setName("draft_key_graffiti");
            mosaicTrack = document.createNode(DrawingTrack.class);
            mosaicTrack.setName("draft_key_mosaic");
        }

        private TrackGroup complete() {
            // Nothing is reordered or cleared here: the group is returned just as the setters
            // built it.
            return rootTrack;
        }

        private void appendFilter() {
            rootTrack.appendChild(filterTrack);
        }

        private void appendGraffiti() {
            rootTrack.appendChild(graffitiTrack);
        }

        private void appendMosaic() {
            rootTrack.appendChild(mosaicTrack);
        }

        /**
         * Appends every listed paster to the paster group, then the paster group to rootTrack.
         */
        private void appendPaster() {
            for (PasterTrack pasterTrack : pasterTrackList) {
                pasterGroup.appendChild(pasterTrack);
            }
            rootTrack.appendChild(pasterGroup);
        }

        private DrawingTrack createDrawTrack() {
            return document.createNode(DrawingTrack.class);
        }

        private void appendImageTrack() {
            rootTrack.appendChild(imageTrack);
        }
    }
}
