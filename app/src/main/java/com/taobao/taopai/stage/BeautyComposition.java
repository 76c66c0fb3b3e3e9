/*
 * Holds the scene tree for a composition: one root group under the scene holding the master video
 * texture, an effect group and a 2D drawing layer, followed by text-line and image elements built
 * from tracks. Each track setter first removes the elements it added earlier and then adds new
 * ones, so calling it again replaces rather than appends. Text layouts are computed from the
 * canvas size at the moment setTextList runs, so setCanvasSize should come first.
 */
package com.taobao.taopai.stage;

import android.text.TextUtils;

import com.taobao.taopai.stage.text.TextRasterizer;
import com.taobao.tixel.dom.nle.Track;
import com.taobao.tixel.dom.v1.ImageTrack;
import com.taobao.tixel.dom.v1.TextTrack;
import com.taobao.tixel.logging.Log;

import java.util.ArrayList;

class BeautyComposition {

    private static final String TAG = "Composition";

    final TextRasterizer textRasterizer = new TextRasterizer();
    final ArrayList<TextLineElement> textLineElements = new ArrayList<>();
    final ArrayList<TextureElement> imageElements = new ArrayList<>();

    final ColorFilterElement colorFilter = new ColorFilterElement();
    final SkinBeautifierElement skinBeautifier = new SkinBeautifierElement();
    final FaceShaperElement faceShaper = new FaceShaperElement();


    /**
     * The canvas starts at 1 by 1, so text laid out before setCanvasSize uses the track's
     * fractional values directly as coordinates.
     */
    private int canvasWidth = 1;
    private int canvasHeight = 1;

    final SceneElement scene = new SceneElement();
    final GroupElement groupElement = new GroupElement();
    final TextureElement masterVideoElement;
    final DrawingElement drawingElement;
    final GroupElement effectGroup;


    BeautyComposition() {
        scene.setContent(groupElement);


        masterVideoElement = new TextureElement();
        masterVideoElement.setAlpha(Float.NaN);
        groupElement.addChild(masterVideoElement);

        effectGroup = new GroupElement();
        groupElement.addChild(effectGroup);


        drawingElement = new DrawingElement();
        groupElement.addChild(drawingElement);

        masterVideoElement.setAlpha(Float.NaN);
    }


    public void setCanvasSize(int width, int height) {
        this.canvasWidth = width;
        this.canvasHeight = height;
        drawingElement.setLayerSize(width, height);
    }

    public void setTextList(TextTrack[] textTracks, int shardMask) {
        for (TextLineElement element : textLineElements) {
            this.groupElement.removeChild(element);
        }
        textLineElements.clear();
        if (null == textTracks) {
            return;
        }
        for (TextTrack ele : textTracks) {
            // A track is kept only if its shard mask shares at least one bit with the given mask;
            // for example, track mask 0b0100 against 0b0011 gives 0 and is skipped.
            if (0 == (ele.getShardMask() & shardMask)) {
                Log.fv(TAG, "ignored masked TextElement: %s", ele.getName());
                continue;
            }
            TextLineElement textLineElement = new TextLineElement(textRasterizer);
            textLineElement.setText(ele.getText());
            textLineElement.setTextStyle(ele.getFontSize(), ele.getTextColor(), ele.getTypeface());
            groupElement.addChild(textLineElement);
            textLineElement.setInPoint(ele.getInPoint());
            textLineElement.setOutPoint(ele.getOutPoint());
            // Track edges are scaled by the canvas size, so left 0.25 on a 720-wide canvas gives
            // 180. Elements already built are not laid out again when the canvas size changes
            // later.
            textLineElement.setLayout(canvasWidth * ele.getLeftValue(), canvasHeight * ele.getTopValue()
                , canvasWidth * ele.getRightValue(), canvasHeight * ele.getBottomValue());
            textLineElements.add(textLineElement);
        }
    }

    public void setImageLayer(ImageTrack[] imageTracks) {
        for (TextureElement ele : imageElements) {
            groupElement.removeChild(ele);
        }
        imageElements.clear();

        if (null == imageTracks) {
            return;
        }

        for (ImageTrack ele : imageTracks) {
            String path = ele.getPath();
            // Tracks with a null or empty path are skipped. Width, height and position are passed
            // through unscaled, unlike text layout.
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            TextureElement logoImage = new TextureElement();
            groupElement.addChild(logoImage);
            logoImage.setBitmapPath(path);
            logoImage.setSize(ele.getWidth(), ele.getHeight());
            logoImage.setPosition(ele.getPositionX(), ele.getPositionY());
            imageElements.add(logoImage);
        }
    }

    public void setDrawing2D(Track drawing2D) {
        drawingElement.setDrawing(drawing2D);
        // A null track hides the drawing layer instead of removing it from the group.
        drawingElement.setVisible(drawing2D != null);
    }


    public void release() {
        scene.release();
    }
}
