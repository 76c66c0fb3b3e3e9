/*
 * Turns document change notifications into DocumentSnapshot updates for one attached composition.
 * Each notify call, and setComposition, reaches requestUpdateSnapshot. That method reads the view
 * box on the caller's thread and, as the mask bits ask, clones the animation track group or finds
 * the sticker track. It then posts a task to the composition's Handler that writes those values
 * into the single shared snapshot and calls onContentChanged. The snapshot object is reused for
 * every update, so fields not selected by a mask keep their earlier values.
 */
package com.taobao.tixel.stage.android;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.session.Composition0;
import com.taobao.taopai.business.session.Sessions;
import com.taobao.tixel.android.graphics.TypefaceResolver;
import com.taobao.tixel.api.font.FontRegistrar;
import com.taobao.tixel.api.stage.compat.CompositionClient;
import com.taobao.tixel.api.stage.compat.ConfiguredComposition;
import com.taobao.tixel.dom.Document;
import com.taobao.tixel.dom.v1.StickerTrack;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.nle.ProjectCompat;

/**
 * Forwards document changes to the attached composition as snapshots,
 * applied on the composition's handler thread.
 */
public class DefaultCompositionClient implements CompositionClient, Composition0 {
    private final TypefaceResolver typefaceResolver;
    /**
     * Set by setComposition through a cast, so it must be an AbstractConfiguredComposition; while
     * it is null, every update request returns without doing anything.
     */
    private AbstractConfiguredComposition composition;
    private Document document = Sessions.newDocument();
    private final DocumentSnapshot snapshot = new DocumentSnapshot();

    public DefaultCompositionClient(TypefaceResolver typefaceResolver) {
        this.typefaceResolver = typefaceResolver;
    }

    @Override
    public void setComposition(ConfiguredComposition composition) {
        this.composition = (AbstractConfiguredComposition) composition;
        // Mask -1 has all bits set, so attaching a composition triggers a full update of both the
        // drawing and the stickers.
        requestUpdateSnapshot(-1);
    }

    @Override
    public FontRegistrar getFontRegistrar() {
        return typefaceResolver;
    }

    public TypefaceResolver getTypefaceResolver() {
        return typefaceResolver;
    }

    @Override
    public Document getDocument() {
        return document;
    }

    @Override
    public void notifyContentChanged(int contentChangeMask) {
        if (null == document) {
            return;
        }
        requestUpdateSnapshot(contentChangeMask);
    }

    @Override
    public void notifyContentChanged(Project project, int contentChangeMask) {
        notifyContentChanged(project.getDocument(), contentChangeMask);
    }

    /**
     * When no composition is attached the incoming document is dropped rather than stored, so a
     * later setComposition still uses the previous document.
     */
    public void notifyContentChanged(Document document, int contentChangeMask) {
        if (null == composition) {
            // no composition attached
            return;
        }
        this.document = document;
        requestUpdateSnapshot(contentChangeMask);
    }

    private void requestUpdateSnapshot(int contentChangeMask) {
        if (null == this.document) {
            return;
        }
        // Read into a local so the posted task keeps using the composition seen here even if
        // setComposition runs again before the task executes.
        final AbstractConfiguredComposition composition = this.composition;
        if (null == composition) {
            // no composition attached
            return;
        }

        boolean updateDrawing = 0 != (contentChangeMask & 0x400);
        boolean updateStickers = 0 != (contentChangeMask & 8);

        TixelDocument document = (TixelDocument) this.document;

        int[] viewBox = document.getViewBox();
        // Without a view box the whole document is used: a 720x1280 document with no view box
        // gives (0, 0, 720, 1280).
        int viewBoxX = null != viewBox ? viewBox[0] : 0;
        int viewBoxY = null != viewBox ? viewBox[1] : 0;
        int viewBoxW = null != viewBox ? viewBox[2] : document.getWidth();
        int viewBoxH = null != viewBox ? viewBox[3] : document.getHeight();

        TrackGroup drawing = updateDrawing
                ? ProjectCompat.cloneAnimationTrackGroup(this.document)
                : null;

        StickerTrack stickerTrack = updateStickers
                ? ProjectCompat.findByType(this.document.getDocumentElement(), StickerTrack.class)
                : null;

        // apply the captured state on the composition's thread
        composition.getHandler().post(() -> {
            snapshot.setViewBox(viewBoxX, viewBoxY, viewBoxW, viewBoxH);

            if (updateDrawing) {
                snapshot.drawing = drawing;
            }

            if (updateStickers) {
                snapshot.stickerTrack = stickerTrack;
            }

            composition.onContentChanged(snapshot, contentChangeMask);
        });
    }
}
