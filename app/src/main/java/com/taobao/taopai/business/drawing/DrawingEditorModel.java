/*
 * Holds the editable state of one named group of drawings inside a document. On construction, it
 * finds or creates that TrackGroup, collects the Drawing2D nodes under its DrawingTracks and sets
 * the document's view box. Templates added from assets or strings are centered, appended as new
 * tracks and made active. The active index drives selection, moving within the safe rectangle, and
 * removal. Text edits work on a deep clone until commitEditing swaps it in or cancelEditing drops
 * it. The export methods return names, serialized templates and rendered posters in list order.
 */
package com.taobao.taopai.business.drawing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import androidx.core.math.MathUtils;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.session.Sessions;
import com.taobao.tixel.api.android.drawable.DocumentDrawable;
import com.taobao.tixel.api.content.DocumentContentSupport;
import com.taobao.tixel.api.stage.compat.CompositionClient;
import com.taobao.tixel.dom.Document;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.graphics.Drawing2D;
import com.taobao.tixel.dom.nle.Track;
import com.taobao.tixel.dom.v1.DrawingTrack;
import com.taobao.tixel.dom.v1.StickerTrack;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.TrackGroup;

import java.util.ArrayList;
import java.util.UUID;

import javax.inject.Inject;

public class DrawingEditorModel extends BaseObservable {

    private static final int DEFAULT_SHORT_SIZE = 720;

    final private Context context;

    final private CompositionClient composition;

    final private TrackGroup subtree;


    /**
     * Mirrors, in order, the Drawing2D of each DrawingTrack in subtree; activeDrawingIndex and
     * DrawingViewModel positions index into this list.
     */
    final private ObservableArrayList<Drawing2D> drawings;
    /**
     * -1 means no active drawing; otherwise it is a valid index into drawings.
     */
    private int activeDrawingIndex = -1;

    /**
     * Bounds for moving the active drawing, in view-box units; empty until setSafeRect is called.
     */
    private final Rect safeRect = new Rect();

    private final int width;
    private final int height;

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }

    @Inject
    public DrawingEditorModel(Context context, String name, CompositionClient composition) {
        this.context = context;
        this.composition = composition;

        Document document = composition.getDocument();

        // The name selects which group this model edits; if none exists, an empty group is created
        // and appended to the document element, so reopening with the same name finds it.
        TrackGroup subtree = (TrackGroup) ProjectCompat.findTrackByName(document, name);
        if (null == subtree) {
            subtree = document.createNode(TrackGroup.class);
            subtree.setName(name);
            subtree.setFloatProperty(15, Float.POSITIVE_INFINITY);

            document.getDocumentElement().appendChild(subtree);
        }
        this.subtree = subtree;

        drawings = new ObservableArrayList<>();

        // Only DrawingTracks whose first child is a Drawing2D are picked up; other children never
        // appear in drawings.
        for(Node track : subtree.getChildNodes()) {
            if (!(track instanceof DrawingTrack))
                continue;

            Node drawing = track.getFirstChild();
            if (!(drawing instanceof Drawing2D))
                continue;

            drawings.add((Drawing2D) drawing);
        }

        TixelDocument tixelDocument = (TixelDocument) document;
        int w = tixelDocument.getWidth();
        int h = tixelDocument.getHeight();

        // The shorter side of the canvas is scaled to DEFAULT_SHORT_SIZE.
        if (w < h) {
            width = DEFAULT_SHORT_SIZE;
            height = h * width / w;
        } else {
            height = DEFAULT_SHORT_SIZE;
            width = w * height / h;
        }

        tixelDocument.setViewBox(0, 0, width, height);
    }

    public void setSafeRect(Rect rect) {
        safeRect.set(rect);
    }

    public int getCanvasWidth() {
        return width;
    }

    public int getCanvasHeight() {
        return height;
    }

    /**
     * Reuses the first StickerTrack directly under the document element and creates one with a
     * random name only when there is none, so repeated calls replace the path rather than add
     * tracks.
     */
    public void addSticker(String path) throws Exception {
        Document document = composition.getDocument();

        StickerTrack track = ProjectCompat.findByType(document.getDocumentElement(), StickerTrack.class);

        if(null == track) {
            track = document.createNode(StickerTrack.class);
            track.setName(UUID.randomUUID().toString());
            track.setPath(path);


            document.getDocumentElement().appendChild(track);
        } else {
            track.setPath(path);
        }
    }

    public void addTemplate(String path) throws Exception {
        addTemplateByPath(
                path,
                UUID.randomUUID().toString()
        );
    }

    public void addTemplateByString(String str, String name) throws Exception {
        Document document = composition.getDocument();

        Drawing2D drawing = DocumentContentSupport.parseOverlayCard(document, str);
        addDrawingInstance(document, drawing, name);
    }

    public void addTemplateByPath(String path, String name) throws Exception {
        Document document = composition.getDocument();

        Drawing2D drawing = DocumentContentSupport.readOverlayCard(document, context.getAssets(), path);
        addDrawingInstance(document, drawing, name);
    }

    /**
     * Centers the drawing on the canvas (a 400x200 card on 720x1280 gets x = 160 and y = 540),
     * then wraps it in a new DrawingTrack under subtree. The drawing is added to the list before
     * it is made active, because the activeDrawing notification reads drawings at the new index.
     */
    private void addDrawingInstance(Document document, Drawing2D drawing, String name)
    {
        float x = (width - drawing.getWidth()) / 2f;
        float y = (height - drawing.getHeight()) / 2f;

        drawing.setFloatProperty(6, x);
        drawing.setFloatProperty(7, y);

        DrawingTrack track = document.createNode(DrawingTrack.class);
        track.setFloatProperty(15, Float.POSITIVE_INFINITY);
        track.appendChild(drawing);
        track.setObjectProperty(25, name);

        subtree.appendChild(track);

        final int index = drawings.size();
        drawings.add(drawing);

        setActiveDrawingIndex(index);
    }

    public ObservableList<Drawing2D> getDrawingList() {
        return drawings;
    }

    @Bindable
    public Drawing2D getActiveDrawing() {
        if (activeDrawingIndex < 0) {
            return null;
        }

        return drawings.get(activeDrawingIndex);
    }

    /**
     * Setting the current index again returns early and sends no notification, so listeners hear
     * only real selection changes.
     */
    public void setActiveDrawingIndex(int index) {
        if(activeDrawingIndex == index) {
            return;
        }

        activeDrawingIndex = index;

        // property id of activeDrawing
        notifyPropertyChanged(38);
    }

    void clearActiveDrawing() {
        setActiveDrawingIndex(-1);
        composition.notifyContentChanged(1024);
    }

    /**
     * Compares by identity, so a clone of the active drawing does not count as active.
     */
    public boolean isActive(Drawing2D drawing) {
        return null != drawing && getActiveDrawing() == drawing;
    }

    /**
     * Clamps the new top-left so the whole drawing stays inside safeRect: with a safe rect
     * spanning 75..645 and a 200-wide drawing, x may range over 75..445, so x0 = 100 with dx = -50
     * gives 75. Returns true only when a coordinate actually changed.
     */
    public boolean offsetActiveDrawingBy(float dx, float dy) {
        boolean modified = false;

        Drawing2D drawing = getActiveDrawing();
        if (null != drawing) {
            float x0 = drawing.getX();
            float y0 = drawing.getY();

            float w = drawing.getWidth();
            float h = drawing.getHeight();

            float x1 = MathUtils.clamp(x0 + dx, safeRect.left, safeRect.right - w);
            float y1 = MathUtils.clamp(y0 + dy, safeRect.top, safeRect.bottom - h);

            if (x0 != x1 || y0 != y1) {
                drawing.setFloatProperty(6, x1);
                drawing.setFloatProperty(7, y1);

                modified = true;
            }
        }

        return modified;
    }

    /**
     * The drawing's track leaves subtree and the list before the selection is cleared, so
     * listeners of the activeDrawing change already see the list without it.
     */
    public void removeActiveDrawing() {
        int index = activeDrawingIndex;
        if (index < 0) {
            return;
        }

        Drawing2D drawing = getActiveDrawing();

        subtree.removeChild(drawing.getParentNode());
        drawings.remove(index);

        setActiveDrawingIndex(-1);

        composition.notifyContentChanged(1024);
    }

    private Drawing2D mutableDrawing;
    public Drawing2D getMutableDrawing() {
        return mutableDrawing;
    }

    /**
     * Deep clone, so edits on mutableDrawing leave the live drawing and the document untouched
     * until commitEditing.
     */
    public void startEditing() {
        Drawing2D drawing = getActiveDrawing();
        if (null != drawing) {
            mutableDrawing = (Drawing2D) drawing.cloneNode(true);
        }
    }

    /**
     * Puts the clone in the original's place both in its track and at the same list index, so
     * index-based view models now resolve to it; afterwards no edit is in progress.
     */
    public void commitEditing() {
        Drawing2D drawing = getActiveDrawing();
        if (null != drawing) {
            Node track = drawing.getParentNode();

            track.replaceChild(mutableDrawing, drawing);

            drawings.set(activeDrawingIndex, mutableDrawing);
        }

        mutableDrawing = null;
    }

    public void cancelEditing() {
        mutableDrawing = null;
    }

    public Rect getSafeRect() {
        return safeRect;
    }

    /**
     * One template string per drawing, in list order and index-aligned with getNameList and
     * getPosterList; an empty list yields an empty array.
     */
    public String[] getSerializationList() {
        ArrayList<String> nameList = new ArrayList<>();

        for (Drawing2D drawing : drawings) {
            String name = DocumentContentSupport.toDrawingTemplateString(drawing);

            nameList.add(name);
        }

        String[] array = new String[0];
        return nameList.toArray(array);
    }

    /**
     * Each drawing's name is the name of its parent node, which must be a Track for the cast to
     * succeed.
     */
    public String[] getNameList() {
        ArrayList<String> nameList = new ArrayList<>();

        for(Drawing2D drawing : drawings) {
            Track track = (Track) drawing.getParentNode();

            String name = track.getName();

            nameList.add(name);
        }

        String[] array = new String[0];
        return nameList.toArray(array);
    }

    /**
     * Renders each drawing into its own ARGB_8888 bitmap sized by its truncated width and height
     * (300.7x150.2 gives 300x150), reusing one Canvas and one drawable by retargeting them for
     * each drawing.
     */
    public Bitmap[] getPosterList() {
        Canvas c = new Canvas();

        DocumentDrawable drawable = Sessions.newDocumentDrawable();

        ArrayList<Bitmap> bitmapList = new ArrayList<>();

        for (Drawing2D drawing : drawings) {
            int x = (int) drawing.getWidth();
            int y = (int) drawing.getHeight();

            Bitmap bitmap = Bitmap.createBitmap(x, y, Bitmap.Config.ARGB_8888);

            c.setBitmap(bitmap);

            drawable.setNode(drawing);
            drawable.setBounds(0, 0, x, y);
            drawable.draw(c);

            bitmapList.add(bitmap);
        }

        Bitmap[] array = new Bitmap[0];
        return bitmapList.toArray(array);
    }
}
