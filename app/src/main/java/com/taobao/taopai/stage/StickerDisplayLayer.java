/*
 * Renders sticker overlay layers with OpenGL ES. setSticker builds a Sticker1Interop from the
 * resource, rebuilds the per-part state, fills a uniform buffer with one block per overlay layer
 * and uploads the geometry and textures. doDraw then takes each overlay layer in turn, binds the
 * image pipeline to that layer's uniform block and draws a quad whose vertices and texture are
 * chosen by the layer's animator at the time given to setCurrentTime. doCreate must run before
 * setSticker or doDraw, because both use the pipeline bindings it creates.
 */
package com.taobao.taopai.stage;

import android.content.res.AssetManager;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.taobao.taopai.business.beautysticker.json.StickerRes1;
import com.taobao.taopai.opengl.ArrayBuffer;
import com.taobao.taopai.opengl.BufferFactory;
import com.taobao.taopai.opengl.DrawPass;
import com.taobao.taopai.opengl.Pipeline;
import com.taobao.taopai.opengl.PipelineBinding;
import com.taobao.taopai.opengl.PipelineBuilder;
import com.taobao.taopai.opengl.ResourceResolver;
import com.taobao.taopai.opengl.Sampler;
import com.taobao.taopai.opengl.Texture;
import com.taobao.taopai.stage.content.Sticker1Interop;
import com.taobao.taopai.stage.content.StickerLayer1;
import com.taobao.tixel.api.media.android.BitmapLoader;
import com.taobao.tixel.logging.Log;

import java.io.Closeable;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

public class StickerDisplayLayer implements Closeable {
    private static final String TAG = "Sticker";

    /**
     * Uniform block indices: block 0 holds the per-draw MVP and image matrices, and block 1 holds
     * the bone matrices read only by the skeletal pipeline.
     */
    private static final int BLOCK_BINDING_COMMON = 0;
    private static final int BLOCK_BINDING_BONE = 1;

    /**
     * Byte offsets inside each block. A float mat4 is 16 floats of 4 bytes, or 64 bytes, so
     * uMatrixImage starts right after uMVP.
     */
    private static final int U_MVP_OFFSET = 0; // 64B
    private static final int U_BONE_OFFSET = 0; // 1024B
    private static final int U_IMAGE_MATRIX_OFFSET = 64; // 64B

    /**
     * Each overlay layer gets 128 bytes, so layer i's block starts at byte i * 128. With two
     * layers, layer 1's MVP is at byte 128 and its image matrix at byte 192.
     */
    private static final int BLOCK_SIZE_COMMON = U_IMAGE_MATRIX_OFFSET + 64;
    /**
     * 1024 bytes, which holds the 16 mat4 bone matrices declared for uBoneList.
     */
    private static final int BLOCK_SIZE_BONE = U_BONE_OFFSET  + 256 * 4;

    private long currentTime;

    /**
     * Non-null exactly while a sticker is set; isActive and doDraw test it.
     */
    private Sticker1Interop interop;
    private int width;
    private int height;

    private BufferFactory factory;
    private Pipeline pipeline;
    private Pipeline imagePipeline;
    private PipelineBinding pipelineBinding;
    private PipelineBinding imagePipelineBinding;
    private ArrayBuffer arrayBuffer;
    /**
     * Indexed by the animator's textureIndex. After a load it holds no null entries, because each
     * failed load is replaced by an empty texture.
     */
    private Texture[] textureList;

    private final ArrayList<PartState> partState = new ArrayList<>();

    /**
     * State for one face-part layer. A layer without an action starts active; a layer with an
     * action starts inactive, with startTime 0.
     */
    static class PartState {
        public PartState(StickerLayer1 layer) {
            this.layer = layer;
            this.active = !layer.hasAction();
        }

        StickerLayer1 layer;
        long startTime = 0;
        private boolean active;
    }

    private final float[] lookAt = new float[16];
    private final float[] proj = new float[16];
    private final float[] mvp = new float[16];
    /**
     * Native-order direct buffers of 64 bytes, each the size of one mat4. display receives the
     * matrix built in setFaceDisplayMatrix.
     */
    private final ByteBuffer rotation = ByteBuffer.allocateDirect(64);
    private final ByteBuffer display = ByteBuffer.allocateDirect(64);
    private final float[] displayData = new float[16];
    private final float[] scratchpad0 = new float[16];

    private ByteBuffer boneUniformBuffer;
    private ByteBuffer imageUniformBuffer;

    private final AssetManager assets;

    public StickerDisplayLayer(AssetManager assets, BitmapLoader bitmapLoader) {
        this.assets = assets;
        this.factory = new BufferFactory(null, bitmapLoader);
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    /**
     * Recomputes the camera at once. If either dimension is zero, the previous matrices stay in
     * place.
     */
    public void setLayerSize(int width, int height) {
        this.width = width;
        this.height = height;
        configureCameraAndProjection();
    }

    public void doCreate() {
        final ResourceResolver resolver = new ResourceResolver(assets);

        // Skeletal pipeline. Each vertex is 24 bytes: position at 0, texture coordinates at 8,
        // bone index at 16 and bone weight at 20.
        final Pipeline facemask = pipeline = new PipelineBuilder()
                .addVertexShader("SkeletalTexture2D.vsh")
                .addFragmentShader("Texture2D.fsh")
                .addSampler(0, GLES20.GL_TEXTURE_2D, "sImage")
                .addAttrib("aPosition", 0, 2, GLES20.GL_FLOAT, 24, 0)
                .addAttrib("aTexCoords", 1, 2, GLES20.GL_FLOAT, 24, 8)
                .addAttrib("aBoneIndexList", 2, 1, GLES20.GL_FLOAT, 24, 16)
                .addAttrib("aBoneWeightList", 3, 1, GLES20.GL_FLOAT, 24, 20)
                .addUniform(BLOCK_BINDING_COMMON, "uMVP", GLES20.GL_FLOAT_MAT4, 1, U_MVP_OFFSET)
                .addUniform(BLOCK_BINDING_COMMON, "uMatrixImage", GLES20.GL_FLOAT_MAT4, 1, U_IMAGE_MATRIX_OFFSET)
                .addUniform(BLOCK_BINDING_BONE, "uBoneList", GLES20.GL_FLOAT_MAT4, 16, U_BONE_OFFSET)
                .doCreate(resolver);
        (this.pipelineBinding = new PipelineBinding(facemask))
                .setSampler(0, Sampler.LINEAR_CLAMP_TO_EDGE);


        // Plain textured pipeline that doDraw uses for overlays. Its vertices are 16 bytes,
        // position then texture coordinates, with no bone attributes.
        final Pipeline texture2d = imagePipeline = new PipelineBuilder()
                .addVertexShader("Texture2D.vsh")
                .addFragmentShader("Texture2D.fsh")
                .addSampler(0, GLES20.GL_TEXTURE_2D, "sImage")
                .addAttrib("aPosition", 0, 2, GLES20.GL_FLOAT, 16, 0)
                .addAttrib("aTexCoords", 1, 2, GLES20.GL_FLOAT, 16, 8)
                .addUniform(BLOCK_BINDING_COMMON, "uMVP", GLES20.GL_FLOAT_MAT4, 1, U_MVP_OFFSET)
                .addUniform(BLOCK_BINDING_COMMON, "uMatrixImage", GLES20.GL_FLOAT_MAT4, 1, U_IMAGE_MATRIX_OFFSET)
                .doCreate(resolver);
        (this.imagePipelineBinding = new PipelineBinding(texture2d))
                .setSampler(0, Sampler.LINEAR_CLAMP_TO_EDGE);
    }

    public boolean isActive() {
        return interop != null;
    }

    private void configureCameraAndProjection() {
        if (0 == this.width || 0 == this.height) {
            return;
        }

        // The eye sits above the layer centre at three times the shorter side. The near plane is
        // at half that distance, with half-extents of a quarter of the size, so the z = 0 plane
        // exactly fills the view. For 720 x 1280: zFar is 2160, near is 1080 and the half-width is
        // 180, which widens to 360 (half of 720) at distance 2160. The divisions are integer
        // divisions, so odd sizes are truncated.
        final int zFar = Math.min(this.width, this.height) * 3;
        final float[] eye = this.lookAt;
        Matrix.setLookAtM(eye, 0, this.width / 2, this.height / 2, zFar, this.width / 2, this.height / 2, 0, 0, 1, 0);
        Matrix.frustumM(proj, 0, -this.width / 4, this.width / 4, -this.height / 4, this.height / 4, zFar / 2.0f, zFar * 3.0f / 2.0f);

        Matrix.multiplyMM(this.mvp, 0, this.proj, 0, eye, 0);
    }

    /**
     * Builds a matrix that scales by 1.1 about the centre and flips Y. Read right to left, it
     * moves the centre to the origin, flips, scales and moves back, so the corner (0, 0) lands at
     * (-0.05 * width, 1.05 * height).
     */
    public void setFaceDisplayMatrix(int width, int height) {
            setLayerSize(width, height);

            final float [] matrix = displayData;
            Matrix.setIdentityM(matrix, 0);
            Matrix.translateM(matrix, 0, width / 2, height / 2, 0);
            Matrix.scaleM(matrix, 0, 1.1f, 1.1f, 1);
            Matrix.scaleM(matrix, 0, 1, -1, 1);
            Matrix.translateM(matrix, 0, -width / 2, -height / 2, 0);
            // The byte order must be set before asFloatBuffer, because the view takes its order
            // when it is created. The position of display is never advanced, so each call
            // overwrites the same 64 bytes.
            display.order(ByteOrder.nativeOrder());
            display.asFloatBuffer().put(matrix);
    }

    public void doDraw() {
        if (null == interop) {
            return;
        }

        GLES20.glViewport(0, 0, width, height);

        GLES20.glEnable(GLES20.GL_BLEND);
        // Premultiplied-alpha blending: the source colour is added as is, and the destination is
        // scaled by one minus the source alpha.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        int count2 = interop.getOverlayLayerCount();
        for (int i = 0; i < count2; ++i) {
            final StickerLayer1 overlayLayer = interop.getOverlayLayer(i);
            // The animated values pick which quad and which texture the layer shows at
            // currentTime. They are cast to Integer, so the animator must supply both names with
            // integer values.
            overlayLayer.animator.setCurrentPlayTime(currentTime);
            final int vertexIndex = (Integer) overlayLayer.animator.getAnimatedValue("vertexIndex");
            final int textureIndex = (Integer) overlayLayer.animator.getAnimatedValue("textureIndex");

            // Points block 0 at this layer's 128 bytes, which hold the matrices written by
            // doUpdateOverlayUniformBuffer.
            imagePipelineBinding.setUniformBufferOffset(BLOCK_BINDING_COMMON, i * BLOCK_SIZE_COMMON);
            imagePipelineBinding.setTexture(0, textureList[textureIndex]);
            DrawPass.doBindPipeline(imagePipeline, imagePipelineBinding, arrayBuffer);
            // Four vertices drawn as a triangle strip make one quad, starting at vertexIndex in
            // the shared array buffer.
            pipeline.doDrawArrays(GLES20.GL_TRIANGLE_STRIP, vertexIndex, 4);
        }

        GLES20.glDisable(GLES20.GL_BLEND);
    }

    /**
     * Allocates a new native-order buffer sized for all overlay layers and attaches it to block 0.
     * With no overlay layers the buffer is empty.
     */
    private void doUpdateOverlayUniformBuffer() {
        final int overlayCount = interop.getOverlayLayerCount();
        ByteBuffer ubo = ByteBuffer.allocateDirect(BLOCK_SIZE_COMMON * overlayCount);
        ubo.order(ByteOrder.nativeOrder());
        imagePipelineBinding.setUniformBuffer(BLOCK_BINDING_COMMON, ubo);

        float[] identity = scratchpad0;
        Matrix.setIdentityM(identity, 0);
        for (int i = 0; i < overlayCount; ++i) {
            imagePipelineBinding.putUniformData(BLOCK_BINDING_COMMON, BLOCK_SIZE_COMMON * i + U_IMAGE_MATRIX_OFFSET, identity);
        }

        // The scratch matrix, set to identity above for every layer's image matrix, is reused here
        // to receive each layer's layout for the current width and height, which is stored as that
        // layer's MVP.
        for (int i = 0; i < overlayCount; ++i) {
            interop.getOverlayLayout(i, this.width, this.height, identity);
            imagePipelineBinding.putUniformData(BLOCK_BINDING_COMMON, BLOCK_SIZE_COMMON * i + U_MVP_OFFSET, identity);
        }
    }

    /**
     * The previous textures are always released first. Geometry and textures are handled
     * separately: a null geometry keeps the current array buffer, while a null file array leaves
     * no textures.
     */
    private void doSetStickerData(ByteBuffer geometry, File[] textureFiles) throws Exception {
        if (null != this.textureList) {
            for (Texture texture : this.textureList) {
                texture.close();
            }
            this.textureList = null;
        }

        if (null != geometry) {
            if (null != this.arrayBuffer) {
                // An existing vertex buffer is refilled in place with the remaining bytes of
                // geometry rather than recreated.
                this.arrayBuffer.doUpdate(geometry, geometry.remaining(), GLES20.GL_DYNAMIC_DRAW);
            } else {
                this.arrayBuffer = factory.doCreateArrayBuffer(geometry);
            }
        }

        if (null != textureFiles) {
            this.textureList = new Texture[textureFiles.length];
            for (int i = 0; i < textureFiles.length; ++i) {
                final String path = textureFiles[i].getAbsolutePath();
                final Texture texture = factory.doCreateTexture(path);
                this.textureList[i] = texture;
                // An empty placeholder keeps the list aligned with the texture indices when a file
                // fails to load; the failure is only logged.
                if (null == this.textureList[i]) {
                    this.textureList[i] = new Texture();
                    Log.fw(TAG, "failed to load sticker texture: %s", path);
                }
            }
        }
    }

    /**
     * A null resource clears the sticker and its textures, which turns doDraw into a no-op. The
     * vertex buffer is kept for reuse.
     */
    public void setSticker(StickerRes1 res) throws Exception {
        if (null == res) {
            this.interop = null;
            doSetStickerData(null, null);
            return;
        }

        this.interop = new Sticker1Interop(res, res.dir);
        this.interop.initialize();

        final int layerCount = interop.getFacePartLayerCount();
        this.partState.clear();
        this.partState.ensureCapacity(layerCount);
        for (int i = 0; i < layerCount; ++i) {
            final StickerLayer1 layer = interop.getFacePartLayer(i);
            this.partState.add(new PartState(layer));
        }
        // Needs imagePipelineBinding from doCreate, and uses the layer size from setLayerSize for
        // the layouts.
        doUpdateOverlayUniformBuffer();

        doSetStickerData(interop.getGeometryData(), interop.getImageList());
    }


    @Override
    public void close() {
        // A failure while releasing textures is ignored, so the vertex buffer below is still
        // closed.
        try {
            doSetStickerData(null, null);
        } catch (Exception e) {
            // ok
        }

        if (null != arrayBuffer) {
            arrayBuffer.close();
            arrayBuffer = null;
        }
    }
}
