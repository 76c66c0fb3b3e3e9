/*
 * Turns a parsed sticker resource into render data. initialize visits each sub-resource: face-part
 * types become layers in one list, frame and foreground types become overlay layers, and every
 * other type is dropped. For each layer it appends one textured quad per sprite frame to a shared
 * geometry buffer, one 16-byte record per frame to an animation buffer, and one image file per
 * sprite sheet, then builds a looping ValueAnimator that steps the texture and vertex indices.
 * initialize must run before the getters, whose lists are null until then; getOverlayLayout then
 * places an overlay layer for a given viewport.
 */
package com.taobao.taopai.stage.content;

import android.animation.Keyframe;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.opengl.Matrix;

import com.taobao.taopai.business.beautysticker.json.FrameInfo1;
import com.taobao.taopai.business.beautysticker.json.RectObject;
import com.taobao.taopai.business.beautysticker.json.SpriteSheet1;
import com.taobao.taopai.business.beautysticker.json.StickerRes1;
import com.taobao.taopai.business.beautysticker.json.StickerSubRes1;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

public class Sticker1Interop {

  public static final String PATH_TEXTURE_INDEX = "textureIndex";
  public static final String PATH_VERTEX_INDEX = "vertexIndex";

  private final StickerRes1 res;
  private final File dir;
  /**
   * Shared by all layers; face-part and overlay vertices of different sizes sit in it one after
   * another.
   */
  private ByteBuffer geometry; // for OpenGL ES
  /**
   * Per frame: float start time in seconds, int image index, int first-vertex index, int vertex
   * count.
   */
  private ByteBuffer animation; // for custom animation
  /**
   * One file per sprite sheet, in the order added; its position is the image index stored in
   * keyframes and frame records.
   */
  private ArrayList<File> imageList;
  private ArrayList<StickerLayer1> facePartList;
  private ArrayList<StickerLayer1> overlayList;
  /**
   * Scratch matrices reused on every getOverlayLayout call.
   */
  private final float[] projection = new float[16];
  private final float[] model = new float[16];

  public Sticker1Interop(StickerRes1 res, File dir) {
    this.res = res;
    this.dir = dir;
  }

  public void initialize() {
    // Fixed 1 MiB: at 96 bytes per face-part frame this holds about 10922 frames, at 64 bytes per
    // overlay frame 16384, and the animation buffer at 16 bytes per frame 65536; writing more
    // throws BufferOverflowException.
    geometry = ByteBuffer.allocate(1024 * 1024); // 1M
    geometry.order(ByteOrder.nativeOrder());
    animation = ByteBuffer.allocateDirect(1024 * 1024);
    animation.order(ByteOrder.nativeOrder());

    imageList = new ArrayList<>();
    facePartList = new ArrayList<>();
    overlayList = new ArrayList<>();

    for (StickerSubRes1 res_1 : this.res.res) {
      transform(res_1);
    }

    // rewind sets position to 0 but leaves the limit at capacity, so readers see the whole 1 MiB
    // rather than just the bytes written.
    geometry.rewind();
    animation.rewind();
  }

  public ByteBuffer getGeometryData() {
    return geometry;
  }

  public File[] getImageList() {
    return imageList.toArray(new File[0]);
  }

  public int getFacePartLayerCount() {
    return facePartList.size();
  }

  public StickerLayer1 getFacePartLayer(int index) {
    return facePartList.get(index);
  }

  public int getOverlayLayerCount() {
    return overlayList.size();
  }

  public StickerLayer1 getOverlayLayer(int index) {
    return overlayList.get(index);
  }

  public void getOverlayLayout(final int layerIndex, final int vw, final int vh, final float[] result) {
    // projectionMatrix * modelMatrix
    // modelMatrix aligns to top left
    final StickerLayer1 layer = overlayList.get(layerIndex);
    // Aspect codes 0 to 3 double as offset slot indexes, set in that order by addLayer.
    final int aspectMode = Sticker1.getAspectMode(vw, vh);
    switch (aspectMode) {
      case Sticker1.ASPECT_MODE_9_16:
      case Sticker1.ASPECT_MODE_16_9:
      case Sticker1.ASPECT_MODE_1_1:
      case Sticker1.ASPECT_MODE_3_4:
        break;
      // FULL and NONE return early, leaving result untouched.
      default:
        return; // TODO: support other aspect ratios
    }

    // Width in normalized units, where the view spans 2: scale 0.5 gives 1.0, half the view.
    // unitHeight keeps the first frame's pixel shape, so a 200x100 layer is 0.5 high.
    final float unitSize = 2.0f * layer.scale;
    final float unitHeight = (float) layer.height / layer.width * unitSize;
    final float offsetX = layer.getOffsetX(aspectMode);
    final float offsetY = layer.getOffsetY(aspectMode);
    // Height over width, so 1080x1920 gives 1.78; the ortho box spans x in -1..1 and y in
    // -1.78..1.78, keeping units square.
    final float aspectRatio = (float) vh / vw;
    Matrix.setIdentityM(model, 0);
    // top left
    Matrix.translateM(model, 0, -1 + unitSize / 2 + offsetX * unitSize, aspectRatio - unitHeight / 2 - offsetY * unitHeight, 0.0f);

    Matrix.orthoM(projection, 0, -1.0f, 1.0f, -aspectRatio, aspectRatio, 1.0f, -1.0f);
    // result receives projection times model, so it needs at least 16 floats.
    Matrix.multiplyMM(result, 0, projection, 0, model, 0);
  }

  private static final int FACE_VERTEX_SIZE = 24;
  private static final int OVERLAY_VERTEX_SIZE = 16;

  private void transform(StickerSubRes1 res) {
    // Types 0 to 6 become face-part layers and 16 and 17 overlays; 3D, face and unknown types add
    // nothing to either list or buffer.
    switch (res.typeI) {
      case Sticker1.STICKER_TYPE_FOREHEAD:
      case Sticker1.STICKER_TYPE_EYE:
      case Sticker1.STICKER_TYPE_NOSE:
      case Sticker1.STICKER_TYPE_EAR:
      case Sticker1.STICKER_TYPE_MOUTH:
      case Sticker1.STICKER_TYPE_CHIN:
      case Sticker1.STICKER_TYPE_SHOULDER: {
        transformFacePart(res, res.typeI);
        break;
      }
      case Sticker1.STICKER_TYPE_FOREGROUND:
      case Sticker1.STICKER_TYPE_FRAME: {
        transformOverlay(res);
        break;
      }
      default: {
        break;
      }
    }
  }

  private void transformFacePart(final StickerSubRes1 res, int typeI) {
    final StickerLayer1 layer = addLayer(res, typeI, false);
    facePartList.add(layer);
  }

  private void transformOverlay(final StickerSubRes1 res) {
    final StickerLayer1 layer = addLayer(res, -1, true);
    overlayList.add(layer);
  }

  private StickerLayer1 addLayer(final StickerSubRes1 res, final int typeI, final boolean isOverlay) {
    final StickerLayer1 layer = new StickerLayer1();
    // Byte position where this layer's per-frame records begin in the animation buffer.
    layer.animationOffset = animation.position();

    layer.aspectModeMask = res.aspectModeMask;
    layer.scale = res.scale;
    layer.action = res.actionI;
    // offsets
    setLayerOffset(layer, 0, res.offset);
    setLayerOffset(layer, 1, res.mode1v1Offset);
    setLayerOffset(layer, 2, res.mode3v4Offset);
    setLayerOffset(layer, 3, res.mode16v9Offset);

    // only frame 0 defines the layer size
    final RectObject rect = res.spriteSheetList[0].frames[0].frame;
    layer.width = rect.w;
    layer.height = rect.h;

    final boolean needExtraParams = !isOverlay;
    // Face-part vertices add two floats (type and 1.0) to xy and uv, giving 6 floats or 24 bytes;
    // overlay vertices have 4 floats or 16 bytes.
    final int vertexSize = isOverlay ? OVERLAY_VERTEX_SIZE : FACE_VERTEX_SIZE;

    float totalDuration = 0;

    for (SpriteSheet1 sp : res.spriteSheetList) {
      for (FrameInfo1 frame : sp.frames) {
        totalDuration += frame.duration;
      }
    }
    layer.duration = totalDuration;

    final ArrayList<Keyframe> imageIndexFrames = new ArrayList<>();
    final ArrayList<Keyframe> vertexIndexFrames = new ArrayList<>();

    float duration = 0f;
    for (int spriteSheetI = 0; spriteSheetI < res.spriteSheetList.length; ++spriteSheetI) {
      final SpriteSheet1 sp = res.spriteSheetList[spriteSheetI];
      final int textureWidth = sp.meta.size.w;
      final int textureHeight = sp.meta.size.h;
      float offsetX = 0f;
      float offsetY = 0f;
      float scale = res.scale;
      // Face parts bake res.offset into the quad; overlays keep zero here and are placed later by
      // getOverlayLayout.
      if (res.offset != null && !isOverlay) {
        offsetX = res.offset[0];
        offsetY = res.offset[1];
      }

      // align to same type of vertices
      final int offset = (geometry.position() + vertexSize - 1) / vertexSize * vertexSize;
      geometry.position(offset);

      int imageIndex = imageList.size();
      // dataList is indexed in parallel with spriteSheetList, one image path per sheet.
      final String path = res.dataList[spriteSheetI];
      imageList.add(new File(dir, path));

      for (FrameInfo1 frame : sp.frames) {
        // Frame start as a fraction of the whole loop: durations 0.1, 0.1 and 0.2 (total 0.4) give
        // 0, 0.25 and 0.5. A zero total puts every keyframe at 0.
        final float timeFraction = (totalDuration > 0) ? (duration / totalDuration) : 0f;
        // Index of the first of the four vertices packFrame writes for this frame.
        final int vertexIndex = geometry.position() / vertexSize;
        imageIndexFrames.add(Keyframe.ofInt(timeFraction, imageIndex));
        vertexIndexFrames.add(Keyframe.ofInt(timeFraction, vertexIndex));
        // start time
        animation.putFloat(duration);
        // constants
        animation.putInt(imageIndex);
        animation.putInt(vertexIndex);
        // Matches the four vertices packFrame writes per frame.
        animation.putInt(4);
        duration += frame.duration;

        packFrame(geometry, frame, typeI, offsetX, offsetY, scale, textureWidth, textureHeight,
            needExtraParams);
      }
    }

    // add extra frame for interpolating to the end
    fixLast(imageIndexFrames);
    fixLast(vertexIndexFrames);

    final PropertyValuesHolder imageIndexPVH = PropertyValuesHolder.ofKeyframe(
        PATH_TEXTURE_INDEX, imageIndexFrames.toArray(new Keyframe[0]));
    // hold the start value between keyframes
    imageIndexPVH.setEvaluator((fraction, startValue, endValue) -> startValue);
    final PropertyValuesHolder vertexIndexPVH = PropertyValuesHolder.ofKeyframe(
        PATH_VERTEX_INDEX, vertexIndexFrames.toArray(new Keyframe[0]));
    vertexIndexPVH.setEvaluator((fraction, startValue, endValue) -> startValue);

    final ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(imageIndexPVH, vertexIndexPVH);
    // Seconds to milliseconds: a total of 0.4 gives 400 ms; the cast truncates any fraction of a
    // millisecond.
    animator.setDuration((long) (totalDuration * 1000f));
    animator.setRepeatMode(ValueAnimator.RESTART);
    animator.setRepeatCount(ValueAnimator.INFINITE);
    layer.animator = animator;
    return layer;
  }

  private void fixLast(ArrayList<Keyframe> frames) {
    // Needs at least one keyframe; addLayer's frame-0 access already guarantees one.
    final Keyframe last = frames.get(frames.size() - 1);
    // A last keyframe at 0.5 gets a copy at 1.0; if it is already at 1, nothing is added.
    if (last.getFraction() < 1f) {
      final Keyframe next = last.clone();
      next.setFraction(1f);
      frames.add(next);
    }
  }

  private static void setLayerOffset(final StickerLayer1 layer, final int index, float[] offset) {
    // Only two-element arrays are applied; null or other lengths leave that slot at 0, 0.
    if (offset != null && offset.length == 2) {
      layer.setOffset(index, offset[0], offset[1]);
    }
  }

  // writes a quad of 4 vertices: position xy, texture coordinates uv,
  // and for face parts additionally the type and 1.0
  private static void packFrame(final ByteBuffer geometry, final FrameInfo1 frame, final int typeI,
                                final float offX, final float offY, final float scale, final int tw,
                                final int th, final boolean needExtraParams) {
    final int sizeX = frame.frame.w;
    // Frame height over width, times scale: a 100x200 frame at scale 0.5 gives 1.0.
    final float aspectRatio = (float) (frame.frame.h) * scale / sizeX;
    final float x = offX * 2f;
    final float top = (x - 1.0f) * scale;
    // top and bottom bound the first coordinate of each vertex: offX 0 and scale 0.5 give -0.5 and
    // 0.5. The offset is doubled before scaling, so offX 0.1 with scale 0.5 gives -0.4 and 0.6.
    final float bottom = (x + 1.0f) * scale;
    final float y = -offY * 2f;
    final float left = (y - 1.0f) * aspectRatio;
    // left and right bound the second coordinate; offY is negated, so a positive offset moves the
    // quad toward negative values.
    final float right = (y + 1.0f) * aspectRatio;

    // Texture coordinates are pixel positions divided by sheet size: x 64 and w 128 on a 512-wide
    // sheet give u from 0.125 to 0.375.
    final float ltx = (float) frame.frame.x / tw;
    final float lty = (float) frame.frame.y / th;
    final float rtx = (float) (frame.frame.w + frame.frame.x) / tw;
    final float rty = (float) (frame.frame.h + frame.frame.y) / th;

    // left top
    geometry.putFloat(top);
    geometry.putFloat(right);
    geometry.putFloat(ltx);
    geometry.putFloat(lty);
    if (needExtraParams) {
      // The type code is stored as a float, alongside a constant 1.0.
      geometry.putFloat(typeI);
      geometry.putFloat(1f);
    }

    // right top
    geometry.putFloat(bottom);
    geometry.putFloat(right);
    geometry.putFloat(rtx);
    geometry.putFloat(lty);
    if (needExtraParams) {
      geometry.putFloat(typeI);
      geometry.putFloat(1f);
    }

    // left bottom
    geometry.putFloat(top);
    geometry.putFloat(left);
    geometry.putFloat(ltx);
    geometry.putFloat(rty);
    if (needExtraParams) {
      geometry.putFloat(typeI);
      geometry.putFloat(1f);
    }

    // right bottom
    geometry.putFloat(bottom);
    geometry.putFloat(left);
    geometry.putFloat(rtx);
    geometry.putFloat(rty);
    if (needExtraParams) {
      geometry.putFloat(typeI);
      geometry.putFloat(1f);
    }
  }
}
