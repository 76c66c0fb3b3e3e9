/*
 * Draws rectangles and textured quads into a GLContext's framebuffer, using
 * android.graphics.Matrix transforms in pixel space that are converted to GL clip space just
 * before each draw. The current Transformation supplies matrix and alpha; pushTransform and
 * pushRenderTargetTexture save it on one shared stack and their pops restore it, so pairs must
 * nest in LIFO order across both kinds. Spent Transformation objects are pooled for reuse, blend
 * functions have their own save/restore stack, and eight samplers, each holding a texture unit
 * taken at construction, bind textures for the programs fetched from the context by name.
 */
package com.taobao.gpuviewx.base.gl;

import android.graphics.Matrix;
import android.opengl.GLES20;
import android.view.animation.Transformation;

import com.taobao.gpuviewx.base.Size;
import com.taobao.gpuviewx.base.gl.framebuffer.GLFrameBuffer;
import com.taobao.gpuviewx.base.gl.program.GLProgram;
import com.taobao.gpuviewx.base.gl.program.IGLMutiTextureProgramDescriptor;
import com.taobao.gpuviewx.base.gl.program.IGLTextureProgramDescriptor;
import com.taobao.gpuviewx.base.gl.texture.GL2DTextureSampler;
import com.taobao.gpuviewx.base.gl.texture.GLBlankTexture;
import com.taobao.gpuviewx.base.gl.texture.GLTexture;
import com.taobao.gpuviewx.base.gl.texture.GLTextureUnit;
import com.taobao.gpuviewx.internal.BlendFunc;
import com.taobao.gpuviewx.internal.descriptors.buffer.RectangleImageVerticesBufferDescriptor;
import com.taobao.gpuviewx.internal.descriptors.program.RectangleProgramDescriptor;
import com.taobao.gpuviewx.internal.descriptors.program.TransformMutiTextureProgramDescriptor;
import com.taobao.gpuviewx.internal.descriptors.program.TransformOESTextureProgramDescriptor;
import com.taobao.gpuviewx.internal.descriptors.program.TransformTextureProgramDescriptor;

import java.util.Stack;

/**
 * 提供基本的GPU绘制操作的接口 {@link GLContext}
 */
public class GLCanvas {

    /**
     * Caps how many textures drawMultiTextureWithProgram can bind; more than eight indexes past
     * the sampler array and throws.
     */
    private static final int MAX_TEXTURE_SAMPLER_COUNT = 8;
    private final GL2DTextureSampler[] mTextureSamplers;

    private final GLFrameBuffer mFrameBuffer;
    private final GLContext mContext;
    private BlendFunc mCurrentBlendFunc = BlendFunc.NORMAL;
    /**
     * Pool filled by freeTransformation and popTransform and drained by obtainTransformation.
     */
    private final Stack<Transformation> mFreeTransform = new Stack<>();
    private final Stack<Transformation> mTransformStack = new Stack<>();
    private final Stack<BlendFunc> mBlendFuncStack = new Stack<>();
    /**
     * Scratch matrix rebuilt from the current transform on every draw; getTransformMatrixValues
     * modifies it in place.
     */
    private final Matrix mTempMatrix = new Matrix();

    /**
     * Receives each converted vertex matrix; slots 11 and 14 are never written and keep their
     * initial zero, which the conversion depends on.
     */
    private final float[] mMatrixValues = new float[16];
    /**
     * Identity texture matrix, set once in the constructor and used by every draw that takes no
     * explicit matrix.
     */
    private final float[] mTextureTransformValues = new float[16];
    private Transformation mTransformation;
    private long mTime;

    /**
     * Copy of the last size given to updateCanvasSize; clip-space conversion reads the
     * framebuffer's size instead.
     */
    public final Size<Integer> size = new Size<>(0, 0);

    public GLCanvas(GLContext context) {
        this.mContext = context;
        mFrameBuffer = context.getFrameBuffer();
        // The pool is still empty here, so this is always a fresh Transformation.
        mTransformation = obtainTransformation();

        mTextureSamplers = new GL2DTextureSampler[MAX_TEXTURE_SAMPLER_COUNT];
        for (int index = 0; index < mTextureSamplers.length; index++) {
            mTextureSamplers[index] = new GL2DTextureSampler(GLTextureUnit.obtain());
        }
        android.opengl.Matrix.setIdentityM(mTextureTransformValues, 0);
    }

    public Transformation obtainTransformation() {
        // clear resets a pooled object to identity matrix and full alpha, so no earlier state
        // leaks to the new holder.
        if (!mFreeTransform.isEmpty()) {
            Transformation trans = mFreeTransform.pop();
            trans.clear();
            return trans;
        } else {
            return new Transformation();
        }
    }

    public void setTime(long time) {
        // Stored only for callers to read back; nothing in this class reads it.
        mTime = time;
    }

    public long getTime() {
        return mTime;
    }

    public void updateCanvasSize(Size<Integer> size) {
        this.size.width = size.width;
        this.size.height = size.height;
        mFrameBuffer.setCanvasSize(size);
    }

    public final IGLAttacher getAttacher() {
        return mContext;
    }

    public final Transformation getTransformation() {
        return mTransformation;
    }

    public final void freeTransformation(Transformation transformation) {
        // The caller must stop using the object, since obtainTransformation may hand it out again;
        // freeing one object twice would let two holders share it.
        mFreeTransform.push(transformation);
    }

    /**
     * 将当前的Transformation保存到Stack中，
     * 并通过obtainTransformation复制一份作为新的当前transform
     */
    public final Transformation pushTransform() {
        // The saved entry is the old object itself and the new current one is a copy, so edits
        // through the returned transform leave the saved state intact.
        mTransformStack.push(mTransformation);
        Transformation trans = obtainTransformation();
        trans.set(mTransformation);
        mTransformation = trans;
        return mTransformation;
    }

    public final void popTransform() {
        // Copies saved values back into the current object instead of swapping, so a reference
        // taken earlier from getTransformation stays current; the saved object then goes to the
        // pool. An empty stack throws EmptyStackException.
        Transformation trans = mTransformStack.pop();
        mTransformation.set(trans);
        freeTransformation(trans);
    }

    /**
     * 渲染到Texture时，将transform设置为一个上下翻转的transformation，
     * 以翻转FBO里纹理的坐标
     * 需配合 {@link #popRenderTargetTexture()} 一起使用
     */
    public final void pushRenderTargetTexture(GLBlankTexture texture) {
        // Switches the framebuffer target first, then replaces the current transform with a fresh
        // identity one, so the flip inherits no earlier translation, scale or alpha.
        mContext.getFrameBuffer().pushRenderTargetTexture(texture);
        mTransformStack.push(mTransformation);
        mTransformation = obtainTransformation();
        Matrix newMatrix = mTransformation.getMatrix();
        // Builds T(0,h)·S(1,-1), mapping y to h - y: with a 100-pixel-high texture, y 0 becomes
        // 100 and y 100 becomes 0.
        newMatrix.preTranslate(0, (texture.size.height));
        newMatrix.preScale(1, -1);
    }

    /**
     * 与 {@link #pushRenderTargetTexture(GLBlankTexture)} 配对使用，以恢复之前的transform
     */
    public final GLTexture popRenderTargetTexture() {
        // Unlike popTransform, the saved object is restored by reference and the flip transform
        // goes to the pool.
        freeTransformation(mTransformation);
        mTransformation = mTransformStack.pop();
        return mContext.getFrameBuffer().popRenderTargetTexture();
    }

    public final void setBlendFunc(BlendFunc blendFunc) {
        // The previous function is saved so restoreBlendFunc can undo this call; each set needs
        // one matching restore.
        mBlendFuncStack.push(mCurrentBlendFunc);

        mCurrentBlendFunc = blendFunc;
        blendFunc.apply();
    }

    public final void restoreBlendFunc() {
        // Throws EmptyStackException when called more times than setBlendFunc.
        mCurrentBlendFunc = mBlendFuncStack.pop();
        mCurrentBlendFunc.apply();
    }

    public final void drawRectangle(int x, int y, int width, int height, int strokeWidth, Color color) {
        drawRectangle(x, y, width, height, strokeWidth, color, false);
    }

    public final void drawRectangle(int x, int y, int width, int height, int strokeWidth, Color color, boolean solid) {
        GLProgram program;
        // Draws nothing if the context has no rectangle program registered.
        if ((program = mContext.getProgram(RectangleProgramDescriptor.NAME)) == null) {
            return;
        }

        RectangleProgramDescriptor des = (RectangleProgramDescriptor) program.descriptor;
        program.use();

        int verticesAttribLocation = program.getAttribLocation(des.getVerticesAttribName());
        GLES20.glEnableVertexAttribArray(verticesAttribLocation);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mContext.getBuffer(RectangleImageVerticesBufferDescriptor.NAME).getName());
        // Positions are three floats per vertex, tightly packed from the start of the shared
        // rectangle buffer.
        GLES20.glVertexAttribPointer(verticesAttribLocation, 3, GLES20.GL_FLOAT, false, 0, 0);

        mTempMatrix.set(mTransformation.getMatrix());
        // Pre-operations reach the vertices first: scaled by width and height, moved to x,y, then
        // mapped by the current transform.
        mTempMatrix.preTranslate(x, y);
        mTempMatrix.preScale(width, height);
        getTransformMatrixValues(mTempMatrix, mMatrixValues);
        GLES20.glUniformMatrix4fv(program.getUniformLocation(des.getVerticesTransformUniformName()), 1, false, mMatrixValues, 0);

        GLES20.glUniform4f(program.getUniformLocation(des.getLineColorUniformName()), color.r, color.g, color.b, color.a);
        // With a non-positive stroke, GL keeps the line width set earlier; it only affects the
        // outline mode.
        if (strokeWidth > 0) {
            GLES20.glLineWidth(strokeWidth);
        }
        GLES20.glUniform1f(program.getUniformLocation(des.getAlphaUniformName()), mTransformation.getAlpha());

        // The four vertices are filled as a triangle fan when solid, otherwise joined as a closed
        // line loop.
        GLES20.glDrawArrays(solid ? GLES20.GL_TRIANGLE_FAN : GLES20.GL_LINE_LOOP, 0, 4);

        // 清理现场
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    }

    public final void drawTexture(GLTexture texture, int x, int y, int width, int height) {
        drawTextureWithTransformMatrix(texture, x, y, width, height, mTextureTransformValues);
    }

    public final void drawTextureWithTransformMatrix(GLTexture texture, int x, int y, int width, int height, float[] matrixValues) {
        // Any target other than GL_TEXTURE_2D, such as an external OES texture, selects the OES
        // program; a missing program makes the draw a no-op.
        drawTextureWithProgramAndTransformMatrix(texture,
                (GLProgram<TransformTextureProgramDescriptor>) (texture.getTextureTarget() != GLES20.GL_TEXTURE_2D
                        ? mContext.getProgram(TransformOESTextureProgramDescriptor.NAME)
                        : mContext.getProgram(TransformTextureProgramDescriptor.NAME)),
                x, y, width, height, matrixValues
        );
    }

    public final <T extends TransformTextureProgramDescriptor> void drawTextureWithProgram(GLTexture texture, GLProgram<T> program, int x, int y, int width, int height) {
        drawTextureWithProgramAndTransformMatrix(texture, program, x, y, width, height, mTextureTransformValues);
    }

    public final <T extends TransformMutiTextureProgramDescriptor> void drawMultiTextureWithProgram(GLProgram<T> program, int x, int y, int width, int height, GLTexture ... textures) {
        if (program == null) {
            return;
        }

        program.use();
        // Every texture in the call shares the identity texture matrix.
        GLES20.glUniformMatrix4fv(program.getUniformLocation(program.descriptor.getTextureTransformUniformName()), 1, false, mTextureTransformValues, 0);
        drawMultiTextureWithProgramInternal(program, x, y, width, height, textures);
    }

    public final <T extends TransformTextureProgramDescriptor> void drawTextureWithProgramAndTransformMatrix(GLTexture texture, GLProgram<T> program, int x, int y, int width, int height, float[] matrixValues) {
        if (program == null) {
            return;
        }

        program.use();
        // matrixValues is uploaded as the 4x4 texture-transform uniform and, with transpose false,
        // is read column-major.
        GLES20.glUniformMatrix4fv(program.getUniformLocation(program.descriptor.getTextureTransformUniformName()), 1, false, matrixValues, 0);
        drawTextureWithProgramInternal(texture, program, x, y, width, height);
    }

    private <T extends IGLMutiTextureProgramDescriptor> void drawMultiTextureWithProgramInternal(GLProgram<T> program, int x, int y, int width, int height, GLTexture ... textures) {

        final IGLMutiTextureProgramDescriptor descriptor = program.descriptor;

        int verticesAttribLocation = program.getAttribLocation(descriptor.getVerticesAttribName());
        int textureCordAttribLocation = program.getAttribLocation(descriptor.getTextureCoordAttribName());

        GLES20.glEnableVertexAttribArray(verticesAttribLocation);
        GLES20.glEnableVertexAttribArray(textureCordAttribLocation);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mContext.getBuffer(RectangleImageVerticesBufferDescriptor.NAME).getName());
        GLES20.glVertexAttribPointer(verticesAttribLocation, 3, GLES20.GL_FLOAT, false, 0, 0);
        // Texture coordinates start at byte 48, right after 4 vertices × 3 floats × 4 bytes of
        // positions, as two floats per vertex.
        GLES20.glVertexAttribPointer(textureCordAttribLocation, 2, GLES20.GL_FLOAT, false, 0, 12 * Float.BYTES);

        for (int index = 0; index < textures.length; ++ index) {
            // Texture i goes to sampler i and to the uniform the descriptor names for index i.
            mTextureSamplers[index].setup(textures[index], program.getUniformLocation(descriptor.getTextureUniformName(index))).bind();
        }

        mTempMatrix.set(mTransformation.getMatrix());
        mTempMatrix.preTranslate(x, y);
        mTempMatrix.preScale(width, height);
        getTransformMatrixValues(mTempMatrix, mMatrixValues);
        GLES20.glUniformMatrix4fv(program.getUniformLocation(descriptor.getVerticesTransformUniformName()), 1, false, mMatrixValues, 0);

        GLES20.glUniform1f(program.getUniformLocation(descriptor.getAlphaUniformName()), mTransformation.getAlpha());
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);
    }

    private <T extends IGLTextureProgramDescriptor> void drawTextureWithProgramInternal(GLTexture texture, GLProgram<T> program, int x, int y, int width, int height) {
        final IGLTextureProgramDescriptor descriptor = program.descriptor;

        int verticesAttribLocation = program.getAttribLocation(descriptor.getVerticesAttribName());
        int textureCordAttribLocation = program.getAttribLocation(descriptor.getTextureCoordAttribName());

        GLES20.glEnableVertexAttribArray(verticesAttribLocation);
        GLES20.glEnableVertexAttribArray(textureCordAttribLocation);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mContext.getBuffer(RectangleImageVerticesBufferDescriptor.NAME).getName());
        GLES20.glVertexAttribPointer(verticesAttribLocation, 3, GLES20.GL_FLOAT, false, 0, 0);
        GLES20.glVertexAttribPointer(textureCordAttribLocation, 2, GLES20.GL_FLOAT, false, 0, 12 * Float.BYTES);

        // Single-texture draws always use the first sampler.
        mTextureSamplers[0].setup(texture, program.getUniformLocation(descriptor.getTextureUniformName())).bind();

        mTempMatrix.set(mTransformation.getMatrix());
        mTempMatrix.preTranslate(x, y);
        mTempMatrix.preScale(width, height);
        getTransformMatrixValues(mTempMatrix, mMatrixValues);
        GLES20.glUniformMatrix4fv(program.getUniformLocation(descriptor.getVerticesTransformUniformName()), 1, false, mMatrixValues, 0);

        GLES20.glUniform1f(program.getUniformLocation(descriptor.getAlphaUniformName()), mTransformation.getAlpha());
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);
    }

    private void getTransformMatrixValues(Matrix matrix, float[] values) {
        // Maps top-left-origin pixels to clip space: flip y, scale by 2/size, shift by (-1, 1). On
        // a 200x100 canvas, (0,0) lands at (-1,1), and (200,100) goes to (200,-100), then (2,-2),
        // then (1,-1). A zero-sized framebuffer makes the scale infinite.
        Size<Integer> canvasSize = mFrameBuffer.getSize();

        // Post-operations run after the existing mapping, so they apply last to each vertex; the
        // passed matrix itself is changed.
        matrix.postScale(1, -1);
        matrix.postScale(2.0f / canvasSize.width, 2.0f / canvasSize.height);
        matrix.postTranslate(-1.0f, 1.0f);

        // getValues fills slots 0..8 row-major as a b c / d e f / g h i; the shuffle yields
        // columns (a,d,0,g), (b,e,0,h), (0,0,1,0), (c,f,0,i), so z passes through and translation
        // lands in column 3, with each slot read before it is overwritten.
        matrix.getValues(values);
        // 将3x3的行主序矩阵转换为OpenGL使用的4x4列主序矩阵
        values[15] = values[8];
        values[13] = values[5];
        values[5] = values[4];
        values[4] = values[1];
        values[12] = values[2];
        values[1] = values[3];
        values[3] = values[6];
        values[2] = values[6] = values[8] = values[9] = 0;
        values[10] = 1;
    }
}
