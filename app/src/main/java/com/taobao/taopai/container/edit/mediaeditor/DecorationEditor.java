/*
 * Manages the project's overlays: text ("font"), image and sticker ("paster") tracks. Each one is
 * exchanged as a Decoration that pairs a type tag, a show flag and the track. Visibility is stored
 * as the track's shard mask: it is written as 1 or 0 and read back as visible when
 * compositor.maskCompare(mask) returns 1. Text and image tracks live in groups that can hold many
 * tracks. The sticker is a single child of the document root that gets replaced or nulled. Sticker
 * edits and text visibility changes call the matching compositor refresh. Data-binding observers
 * get a property id for each type.
 */
package com.taobao.taopai.container.edit.mediaeditor;

import androidx.databinding.BaseObservable;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.project.json.TrackMetadata1;
import com.taobao.taopai.container.edit.comprovider.CompositorContext;
import com.taobao.taopai.container.edit.comprovider.ProviderCondition;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.v1.ImageTrack;
import com.taobao.tixel.dom.v1.StickerTrack;
import com.taobao.tixel.dom.v1.TextTrack;
import com.taobao.tixel.dom.v1.Track;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.dom.v1.canvas.CanvasMake;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DecorationEditor extends BaseObservable implements IMediaEditor {

    /**
     * Tags are compared with switch and equals, so an unknown tag falls into the default branches
     * and is ignored.
     */
    public static class Decoration {
        public static final String TYPE_FONT = "type_font";
        public static final String TYPE_IMAGE = "type_image";
        public static final String TYPE_PASTER = "type_paster";

        public String type;
        /**
         * Defaults to hidden, so a decoration added without setting show gets mask 0.
         */
        public boolean show = false;
        public Track data;
    }

    private CompositorContext mCompositor;

    private Project project;

    public DecorationEditor(Project project, CompositorContext mCompositor) {
        this.project = project;
        this.mCompositor = mCompositor;
    }

    public void addDecoration(Decoration decoration) {
        // A switch on a null type throws NullPointerException, so type must be set.
        switch (decoration.type) {
            case Decoration.TYPE_FONT:
                // A mismatched or missing track is skipped, but observers are still notified.
                if (decoration.data != null && decoration.data instanceof TextTrack) {
                    decoration.data.setShardMask(decoration.show ? 1 : 0);
                    ProjectCompat.addTextTrack(project, (TextTrack) decoration.data);
                }
                notifyPropertyChanged(11);
                break;
            case Decoration.TYPE_IMAGE:
                if (decoration.data != null && decoration.data instanceof ImageTrack) {
                    decoration.data.setShardMask(decoration.show ? 1 : 0);
                    ProjectCompat.addImageTrack(project, (ImageTrack) decoration.data);
                }
                notifyPropertyChanged(12);
                break;
            case Decoration.TYPE_PASTER:
                if (decoration.data != null && decoration.data instanceof StickerTrack) {
                    // In RECORD condition the sticker gets a fixed mask and show is ignored.
                    if (mCompositor.getCondition() == ProviderCondition.Condition.RECORD) {
                        // recording uses its own sticker mask
                        decoration.data.setShardMask(131072);
                    } else {
                        decoration.data.setShardMask(decoration.show ? 1 : 0);
                    }
                    // Setting the root's sticker child to this track is why getDecorations reports
                    // at most one sticker.
                    ProjectCompat.setNodeChildByType(project.getDocument().getDocumentElement(), StickerTrack.class,
                            (StickerTrack) decoration.data);
                    mCompositor.stickerTrackChange();
                }
                notifyPropertyChanged(14);
                break;
            default:
                break;
        }
    }

    public void notifyDecoration(String type) {
        // Only stickers need an explicit refresh. Other types do nothing here.
        switch (type) {
            case Decoration.TYPE_PASTER:
                mCompositor.stickerTrackChange();
                break;
            default:
                break;
        }
    }

    public void removeDecoration(Decoration decoration) {
        switch (decoration.type) {
            case Decoration.TYPE_FONT:
                if (decoration.data != null && decoration.data instanceof TextTrack) {
                    ProjectCompat.removeTextTrack(project, (TextTrack) decoration.data);
                }
                notifyPropertyChanged(11);
                break;
            case Decoration.TYPE_IMAGE:
                if (decoration.data != null && decoration.data instanceof ImageTrack) {
                    ProjectCompat.removeImageTrack(project, (ImageTrack) decoration.data);
                }
                notifyPropertyChanged(12);
                break;
            case Decoration.TYPE_PASTER:
                if (decoration.data != null && decoration.data instanceof StickerTrack) {
                    // Clears the sticker only when its path equals the given track's path. For
                    // example, if sticker A was replaced by B, removing A leaves B in place, while
                    // observers are still notified.
                    if (ProjectCompat.getStickerTrack(project) != null
                            && ProjectCompat.getStickerTrack(project).getPath().equals(((StickerTrack) decoration.data).getPath())) {
                        ProjectCompat.setNodeChildByType(project.getDocument().getDocumentElement(), StickerTrack.class,
                                null);
                        mCompositor.stickerTrackChange();
                    }
                }
                notifyPropertyChanged(14);
                break;
            default:
                break;
        }
    }

    public void clearDecorations(String type) {
        // Removes every decoration of one type. For stickers this means nulling the single root
        // child.
        switch (type) {
            case Decoration.TYPE_FONT:
                ProjectCompat.clearTextTrackGroup(project);
                notifyPropertyChanged(11);
                break;
            case Decoration.TYPE_IMAGE:
                ProjectCompat.clearImageTrackGroup(project);
                notifyPropertyChanged(12);
                break;
            case Decoration.TYPE_PASTER:
                ProjectCompat.setNodeChildByType(project.getDocument().getDocumentElement(), StickerTrack.class, null);
                mCompositor.stickerTrackChange();
                notifyPropertyChanged(14);
                break;
            default:
                break;
        }
    }

    /**
     * Builds new Decoration wrappers around the live tracks on every call, so changing
     * decoration.data changes the project. show comes from maskCompare. An unknown type, or no
     * matching tracks, gives an empty list.
     */
    public List<Decoration> getDecorations(String type) {

        List<Decoration> list = new ArrayList<>();
        switch (type) {
            case Decoration.TYPE_FONT:
                TrackGroup textTrackGroup = ProjectCompat.getTextTrackGroup(project);

                // A missing or empty text group gives no entries.
                if (textTrackGroup != null && textTrackGroup.getChildNodes().getLength() > 0) {
                    for (Node node : textTrackGroup.getChildNodes()) {
                        // The cast assumes every child of the text group is a TextTrack.
                        TextTrack data = (TextTrack) node;
                        Decoration decoration = new Decoration();
                        decoration.type = Decoration.TYPE_FONT;
                        decoration.data = data;
                        decoration.show = mCompositor.maskCompare(data.getShardMask()) == 1;

                        list.add(decoration);
                    }
                }
                break;
            case Decoration.TYPE_IMAGE:
                TrackGroup group = ProjectCompat.getImageTrackGroup(project);
                for (Node node : group.getChildNodes()) {
                    ImageTrack data = (ImageTrack) node;
                    Decoration decoration = new Decoration();
                    decoration.type = Decoration.TYPE_IMAGE;
                    decoration.data = data;
                    decoration.show = mCompositor.maskCompare(data.getShardMask()) == 1;

                    list.add(decoration);
                }
                break;
            case Decoration.TYPE_PASTER:

                StickerTrack track = ProjectCompat.getStickerTrack(project);
                if (track != null) {
                    Decoration decoration = new Decoration();
                    decoration.type = Decoration.TYPE_PASTER;
                    decoration.data = track;
                    decoration.show = mCompositor.maskCompare(track.getShardMask()) == 1 ? true : false;

                    list.add(decoration);
                }
                break;
            default:
                break;
        }
        return list;
    }

    public void setDecorationRenderable(Decoration decoration, boolean show) {
        // Writes mask 1 or 0 directly. Only text triggers a compositor refresh here, so image and
        // sticker masks change without one.
        decoration.data.setShardMask(show ? 1 : 0);
        if (Decoration.TYPE_FONT.equals(decoration.type)) {
            mCompositor.textTrackChange();
        }
    }

    public void setDecorationGroupRenderable(String type, boolean show) {
        switch (type) {
            case Decoration.TYPE_FONT:
                // Each text track triggers a refresh inside setDecorationRenderable, and one more
                // follows the loop. Three text tracks give four textTrackChange calls.
                for (Decoration decoration : getDecorations(Decoration.TYPE_FONT)) {
                    setDecorationRenderable(decoration, show);
                }
                mCompositor.textTrackChange();
                break;
            case Decoration.TYPE_IMAGE:
                for (Decoration decoration : getDecorations(Decoration.TYPE_IMAGE)) {
                    // Images and stickers take their visibility from show, as text does.
                    setDecorationRenderable(decoration, show);
                }
                break;
            case Decoration.TYPE_PASTER:
                for (Decoration decoration : getDecorations(Decoration.TYPE_PASTER)) {
                    setDecorationRenderable(decoration, show);
                }
            default:
                break;
        }
    }

    public CanvasMake getCanvasMake() {

        return project.getDocument().getFactory(CanvasMake.class);
    }

    @Override
    public void commit() {
        setDecorationGroupRenderable(Decoration.TYPE_FONT, true);
        setDecorationGroupRenderable(Decoration.TYPE_IMAGE, true);
        setDecorationGroupRenderable(Decoration.TYPE_PASTER, true);
    }

    @Override
    public String getType() {
        return DecorationEditor.class.getName();
    }

    public TextTrack createTextTrack() {
        return ProjectCompat.createTextTrack(project);
    }

    public StickerTrack createStickerTrack(File file, String tid, String name) {
        // The node is created but not attached. Passing it to addDecoration as TYPE_PASTER puts it
        // in the document.
        StickerTrack track = project.getDocument().createNode(StickerTrack.class);
        track.setPath(file);
        TrackMetadata1 trackMetadata = ProjectCompat.getMetadata(track);
        trackMetadata.tid = tid;
        trackMetadata.name = name;
        return track;
    }
}
