/*
 * Base class for drawable 3D shapes: it compiles shaders, looks up attribute and uniform locations
 * in a linked program, manages texture-coordinate buffers and routes a draw call to a per-eye
 * method. Call createProgram before genHandler, because genHandler reads the program id and sets a
 * sampler uniform on the current program. The base init, drawMono, drawLeft, drawRight and destroy
 * do nothing. The handle fields, blend and alpha values and sampler unit numbers are protected so
 * the drawing methods can use them.
 */
package com.alibaba.ais.vrsdk.panovr.common.geometry;

import android.opengl.GLES20;
import android.util.Log;

import com.alibaba.ais.vrsdk.panovr.common.VRRenderType;
import com.alibaba.ais.vrsdk.vrbase.base.Eye;
import com.alibaba.ais.vrsdk.vrbase.opengl.GLCommon;
import com.alibaba.ais.vrsdk.vrbase.opengl.GLProgram;
import com.alibaba.ais.vrsdk.vrbase.opengl.GLTexture;
import com.alibaba.ais.vrsdk.vrbase.opengl.GLVertexBuffer;

import java.nio.FloatBuffer;

/**
 * define a 3D geometry graph, provide necessary methods for rendering
 */

public abstract class Geometry {
    public static final int VIDEO_MODE = 1;
    public static final int IMAGE_MODE = 2;

    /**
     * Byte sizes turn element counts into buffer sizes, e.g. copyTextureCoordBuffer with 8 floats
     * asks for 8 * 4 = 32 bytes.
     */
    protected static final int FLOAT_SIZE_BYTES = 4;
    protected static final int SHORT_SIZE_BYTES = 2;
    protected static final int COORDS_PER_VERTEX = 3;
    /**
     * Matches the size of 2 passed to glVertexAttribPointer in bindTextureCoordBuffer.
     */
    protected static final int COORDS_PER_TEXTURE = 2;
    protected GLProgram mProgram = new GLProgram();
    /**
     * Starts at 0, which equals neither VIDEO_MODE nor IMAGE_MODE; the base init does not store
     * its argument.
     */
    protected int mMediaMode = 0;

    private static final String TAG = Geometry.class.getSimpleName();

    protected int glVersion;
    protected VRRenderType mRenderType;

    //数组有关的句柄
    protected int positionHandler =0;
    /**
     * Locations start at 0 until genHandler runs; GL returns -1 for names the linked program
     * lacks.
     */
    protected int texCoordinateHandler =0;
    protected int mSTMatrixHandle =0;
    protected int mMVPMatrixHandle =0;
    protected int texSamplerHandle =0;
    protected int texSampler0Handle =0;
    protected int texSampler1Handle =0;
    protected int blendRatioHandler =0;
    protected int alphaRatioHandler = 0;

    // set uniform
    protected float blendRatio = 0;
    /**
     * With blendRatio 0 the image shaders sample only texSampler0, and alphaRatio 1 leaves the
     * color unscaled.
     */
    protected float alphaRatio = 1.0f;

    /**
     * Texture unit numbers meant for the texSampler0 and texSampler1 uniforms; genHandler only
     * looks up their locations and does not upload these values.
     */
    protected int texSampler0 = 0;
    protected int texSampler1 = 1;

    protected GLTexture mTexture;
    protected GLVertexBuffer mVBO;

    public Geometry(){

    }

    public void init(int media){

    }

    /**
     * Returns 0 when GL cannot create the shader or when compilation fails, so the caller must
     * test for 0. On failure the shader is deleted and its info log is written to the log.
     */
    public static int loadShader(int type, String shaderCode) {
        int shader = GLES20.glCreateShader(type);

        if (shader != 0) {
            GLES20.glShaderSource(shader, shaderCode);
            GLES20.glCompileShader(shader);
            // check the compile status and deal compile error
            int[] compiled = new int[1];
            // GL writes the status into the one-element array; 0 means compilation failed.
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
            if (compiled[0] == 0) {
                String info = GLES20.glGetShaderInfoLog(shader);
                GLES20.glDeleteShader(shader);
                Log.e(TAG, "Could not compile shader " + type + ":" + info);
                shader = 0;
            }
        }
        return shader;
    }

    public void createProgram(String vertexShader, String fragmentShader){
        mProgram.createProgram(vertexShader,fragmentShader);
        // Making the program current is required before genHandler, whose glUniform1i affects only
        // the program in use.
        mProgram.use();
    }

    public void initCullMode(){
        GLES20.glEnable(GLES20.GL_CULL_FACE);
        // With culling on, triangles that count as front-facing by their winding are dropped, so
        // which side of a mesh is visible depends on how its vertices are ordered.
        GLES20.glCullFace(GLES20.GL_FRONT);

    }

    public void genHandler() {
        int mProgramHandle = mProgram.getProgramId();
        //获取句柄
        positionHandler = GLES20.glGetAttribLocation(mProgramHandle, "vPosition");
        // Enabled without a -1 check; each vertex shader in Shader declares and uses vPosition.
        GLES20.glEnableVertexAttribArray(positionHandler);
        GLCommon.checkGlError("glEnableVertexAttribArray vPosition");


        texCoordinateHandler = GLES20.glGetAttribLocation(mProgramHandle,
                "texCoord");
        // IMAGE_CUBE_VERTEX_SHADER has no texCoord attribute, so the location is -1 there and
        // enabling is skipped.
        if (texCoordinateHandler != -1) {
            GLES20.glEnableVertexAttribArray(texCoordinateHandler);
            GLCommon.checkGlError("glEnableVertexAttribArray v_texcoord");
        }


        mMVPMatrixHandle = GLES20.glGetUniformLocation(mProgramHandle, "uMVPMatrix");
        GLCommon.checkGlError("glGetUniformLocation of uMVPMatrix");

        mSTMatrixHandle = GLES20.glGetUniformLocation(mProgramHandle, "uSTMatrix");
        GLCommon.checkGlError("glGetUniformLocation of uSTMatrix");

        // Only the video fragment shader declares texSampler, which is bound to unit 0; the image
        // shaders use texSampler0 and texSampler1 instead, so this returns -1 for them.
        texSamplerHandle = GLES20.glGetUniformLocation(mProgramHandle, "texSampler");
        if (texSamplerHandle != -1) {
            GLES20.glUniform1i(texSamplerHandle, 0);
        }

        // Either name can be missing from a program; GL ignores glUniform calls made with location
        // -1.
        alphaRatioHandler = GLES20.glGetUniformLocation(mProgramHandle,"alphaRatio");
        blendRatioHandler = GLES20.glGetUniformLocation(mProgramHandle,"blendRatio");

        texSampler0Handle = GLES20.glGetUniformLocation(mProgramHandle, "texSampler0");
        texSampler1Handle = GLES20.glGetUniformLocation(mProgramHandle, "texSampler1");
    }


    public void setAlphaRatio(float w1){
        alphaRatio = w1;
    }

    public void setBlendRatio(float w){
        blendRatio = w;
    }

    /**
     * Binds the buffer, enables the attribute and reads two tightly packed floats per vertex from
     * offset 0. GL_ARRAY_BUFFER stays bound to vbo afterwards.
     */
    public void bindTextureCoordBuffer(int vbo){
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vbo);
        GLES20.glEnableVertexAttribArray(texCoordinateHandler);
        //打开texcoordinate buffer
        GLES20.glVertexAttribPointer(texCoordinateHandler, 2, GLES20.GL_FLOAT, false, 0, 0);

    }

    /**
     * Fills every slot of the array with a new buffer name.
     */
    public void createTextureCoordBuffer(int[] vbo){
        GLES20.glGenBuffers(vbo.length, vbo, 0);
        GLCommon.checkGlError("glGenbuffer error");

    }

    /**
     * The byte size comes from texCoords.length while the data comes from the FloatBuffer, so the
     * buffer must hold at least that many floats from its position. The buffer stays bound.
     */
    public void copyTextureCoordBuffer(int vbo,float texCoords[],FloatBuffer babyTextureBuffer){
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vbo);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, texCoords.length * FLOAT_SIZE_BYTES,
                babyTextureBuffer, GLES20.GL_STATIC_DRAW);
    }



    /**
     * Eye types 0, 1 and 2 pick mono, left and right; any other value draws nothing.
     */
    public void draw(Eye eye,float[] mvpMatrix,float[] stMatrix){
        switch (eye.getEyeType()){
            case 0:
                drawMono(mvpMatrix,stMatrix);
                break;
            case 1:
                drawLeft(mvpMatrix,stMatrix);
                break;
            case 2:
                drawRight(mvpMatrix,stMatrix);
                break;
        }
    }

    /**
     * Stores the reference only and uploads nothing.
     */
    public void setTexture(GLTexture texture){
        mTexture = texture;
    }

    public void drawMono(float[] mvpMatrix,float[] stMatrix){
    }

    public void drawLeft(float[] mvpMatrix,float[] stMatrix){

    }

    public void drawRight(float[] mvpMatrix,float[] stMatrix){

    }

    public void destroy(){

    }

}
