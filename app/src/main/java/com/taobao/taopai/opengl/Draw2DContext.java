/*
 * Java front for a native 2D drawing context. The constructor creates a native object from the
 * AssetManager and keeps its handle in nPtr, and the layout and draw calls forward that handle.
 * Callers fill a direct ByteBuffer made by createParameterSet using the static setters, which
 * write the layout given in the struct comment, then pass it to doDrawImage or doDrawRect. close
 * frees the native object.
 */
package com.taobao.taopai.opengl;

import android.content.res.AssetManager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Objects;

@Deprecated
public final
class Draw2DContext extends com.taobao.tixel.graphics.opengl.Draw2DContext {
	/**
	 * Sizes are in bytes: a rect is 16, a texture 68 (an id plus a 4x4 matrix), an image 284
	 * (three ints plus four textures), and a parameter set 316.
	 */
	private static final int BYTE_SIZE_RECT = 4 * Float.BYTES;
	private static final int BYTE_SIZE_TEXTURE = 4 + 16 * Float.BYTES;
	private static final int BYTE_SIZE_IMAGE = 4 + 4 + 4 + 4 * BYTE_SIZE_TEXTURE;
	private static final int BYTE_SIZE_PARAMETER_SET = BYTE_SIZE_IMAGE + BYTE_SIZE_RECT + BYTE_SIZE_RECT;

	/**
	 * Native handle; zero after close.
	 */
	private long nPtr;

	public Draw2DContext(AssetManager assets) {
		Objects.requireNonNull(assets);
		nPtr = nInitialize(assets);
	}

	@Override
	public void close() {
		// The zero check makes a second close do nothing.
		if (0 != nPtr) {
			nDispose(nPtr);
			nPtr = 0;
		}
	}

	@Override
	public void doSetOutputLayout(int outputWidth, int outputHeight, int rotation) {
		nSetOutputLayout(nPtr, outputWidth, outputHeight, rotation);
	}

	public void doDrawImage(ByteBuffer data) {
		nDrawImage(nPtr, data);
	}

	@Override
	public void doDrawRect(ByteBuffer parameterSet) {
		// Rects use the same parameter-set layout and native path as images.
		doDrawImage(parameterSet);
	}

	/**
         * struct Rect {
         *   float left;
         *   float top;
         *   float right;
         *   float bottom;
         * };
         * struct Texture {
         *   GLuint texture;
         *   float transform[16];
         * };
         * struct Image {
         *   GLenum target;
         *   int width;
         *   int height;
         *   Texture textures[4];
         * };
         * struct ParameterSet {
         *   Rect source;
         *   Rect dest;
         *   Image image;
         * };
	 */
	public static ByteBuffer createParameterSet() {
		ByteBuffer data = ByteBuffer.allocateDirect(BYTE_SIZE_PARAMETER_SET);
		// Native byte order is set so the native code reads the ints and floats exactly as they
		// were written.
		data.order(ByteOrder.nativeOrder());
		return data;
	}

	private static final int PS_SRC_RECT = 0;
	private static final int PS_DST_RECT = PS_SRC_RECT + BYTE_SIZE_RECT;
	private static final int PS_IMAGE = PS_DST_RECT + BYTE_SIZE_RECT;
	private static final int PS_IMAGE_TARGET = PS_IMAGE + 4;
	private static final int PS_IMAGE_WIDTH = PS_IMAGE + 4;
	private static final int PS_IMAGE_HEIGHT = PS_IMAGE + 8;
	/**
	 * Offsets follow the struct: source rect at 0, dest rect at 16, image at 32, texture list at
	 * 44.
	 */
	private static final int PS_IMAGE_TEXTURE_LIST = PS_IMAGE + 12;

	public static void setImageTexture(ByteBuffer parameterSet, int index, int textureId, float[] textureTransform) {
		// Each setter moves the position absolutely, so setters can be called in any order. For
		// index 2 the write starts at 44 + 2*68 = 180. Each transform should hold 16 floats, the
		// space reserved per texture.
		parameterSet.position(PS_IMAGE_TEXTURE_LIST + index * BYTE_SIZE_TEXTURE);
		parameterSet.putInt(textureId);
		for (float component : textureTransform) {
			parameterSet.putFloat(component);
		}
	}

	public static void setImage(ByteBuffer parameterSet, int target, int width, int height) {
		parameterSet.position(PS_IMAGE);
		parameterSet.putInt(target);
		parameterSet.putInt(width);
		parameterSet.putInt(height);
	}

	public static void setDstRect(ByteBuffer parameterSet, float left, float top, float right, float bottom) {
		parameterSet.position(PS_DST_RECT);
		parameterSet.putFloat(left);
		parameterSet.putFloat(top);
		parameterSet.putFloat(right);
		parameterSet.putFloat(bottom);
	}

	public static void setSrcRect(ByteBuffer parameterSet, float left, float top, float right, float bottom) {
		parameterSet.position(0);
		parameterSet.putFloat(left);
		parameterSet.putFloat(top);
		parameterSet.putFloat(right);
		parameterSet.putFloat(bottom);
	}

    private static native long nInitialize(AssetManager assets);
    private static native void nDispose(long nPtr);
    private static native void nSetOutputLayout(long nPtr, int outputWidth, int outputHeight, int rotation);
    private static native void nDrawImage(long nPtr, ByteBuffer parameterSet);
}
