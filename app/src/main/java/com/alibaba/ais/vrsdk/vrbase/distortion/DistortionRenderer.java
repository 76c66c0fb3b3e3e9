/*
 * Runs the lens pass for both eyes. The constructor makes a framebuffer the size of the screen
 * resolution, the distortion shader program, and one mesh per eye sharing both, then builds the
 * meshes, so it needs a current GL context. Each frame calls preDistort() before drawing the
 * scene, which then lands in the framebuffer's texture. It calls postDistort() afterwards, which
 * draws that texture through the meshes to the default framebuffer.
 */
package com.alibaba.ais.vrsdk.vrbase.distortion;

import android.opengl.GLES20;

import com.alibaba.ais.vrsdk.vrbase.base.Eye;
import com.alibaba.ais.vrsdk.vrbase.opengl.GLFrameBuffer;
import com.alibaba.ais.vrsdk.vrbase.opengl.GLProgram;

import java.lang.ref.WeakReference;

public class DistortionRenderer {
    private GLProgram mProgram;

    private GLFrameBuffer frameBuffer;

    private Distortion distortion;

    private DistortionMesh leftMesh;
    private DistortionMesh rightMesh;

    /**
     * 创建畸变帧缓冲、着色器程序和左右眼网格.
     *
     * @param distortion        -
     * @param leftEye           左眼
     * @param rightEye          右眼
     * @param frameBufferFormat frameBuffer format
     */
    public DistortionRenderer(Distortion distortion, WeakReference<Eye> leftEye, WeakReference<Eye> rightEye, int frameBufferFormat) {
        this.distortion = distortion;
        // The resolution fields are set by Distortion.init(), which must run before this
        // constructor.
        frameBuffer = new GLFrameBuffer(distortion.resolutionWidth, distortion.resolutionHeight, frameBufferFormat);
        frameBuffer.createFBO();

        mProgram = new GLProgram();
        mProgram.createProgram(DistortionShader.VERTEX_SHADER, DistortionShader.FRAGMENT_SHADER);

        // distortion mesh
        leftMesh = new DistortionMesh(distortion, leftEye);
        rightMesh = new DistortionMesh(distortion, rightEye);
        leftMesh.setFrameBuffer(frameBuffer);
        rightMesh.setFrameBuffer(frameBuffer);
        leftMesh.setGLProgram(mProgram);
        rightMesh.setGLProgram(mProgram);
        // init 实际的畸变矩阵
        initDistortMesh();
    }

    public void switchDistortionFBO() {
        frameBuffer.bindFBO();
    }

    public void switchDefaultFBO() {
        frameBuffer.unbindFBO();
    }

    public void preDistort() {
        // 畸变的预处理，绑定畸变的帧缓冲
        switchDistortionFBO();
    }

    /**
     * Clip, cull, depth or blend state still enabled from scene drawing would affect the
     * full-screen meshes. The left mesh is drawn before the right one, as DistortionMesh.draw()
     * requires.
     */
    public void postDistort() {
        switchDefaultFBO();
        // 关闭裁剪、剔除、深度测试和混合
        GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
        GLES20.glDisable(GLES20.GL_CULL_FACE);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glDisable(GLES20.GL_BLEND);

        // 绘制左右眼的畸变网格
        leftMesh.draw();
        rightMesh.draw();
    }

    public void initDistortMesh() {
        leftMesh.initDistortionMesh();
        rightMesh.initDistortionMesh();
    }

    public Distortion getDistortion() {
        return distortion;
    }

    /**
     * release resources.
     */
    public void destroy() {
        leftMesh.destroy();
        rightMesh.destroy();
        mProgram.destroyProgram();
        frameBuffer.destroyFBO();
    }
}
