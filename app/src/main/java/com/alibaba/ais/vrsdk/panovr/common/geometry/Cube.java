/*
 * Builds a cube centred on the origin from 36 vertices, with per-face texture coordinates that map
 * a 3-by-2 tile layout of a panorama image onto its six faces, then uploads the cube to GL and
 * draws it for mono or stereo viewing. Three private static instances build the CPU-side arrays
 * and direct buffers for the mono, up-down and left-right layouts when the class loads. Instances
 * made through the public constructor hold only a render type and take their geometry from the
 * matching static instance in createVBO. Callers run init once, which compiles the shader pair for
 * the media mode, looks up handles and builds the VBO; then they call drawLeft or drawMono and
 * drawRight each frame, and destroy at the end. In media mode 1 the first eye reads texture
 * coordinates from vertexIds[0] and the second eye from vertexIds[1]; in media mode 2 the shader
 * takes cube-map directions from the positions, and no coordinate buffers are made.
 */
package com.alibaba.ais.vrsdk.panovr.common.geometry;

import android.opengl.GLES20;

import com.alibaba.ais.vrsdk.panovr.common.VRRenderType;
import com.alibaba.ais.vrsdk.vrbase.opengl.GLCommon;
import com.alibaba.ais.vrsdk.vrbase.opengl.GLVertexBuffer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * <p>
 * Geometrical class for 360 cube mapping.
 * </p>
 */
public class Cube extends Geometry {
    private static final String TAG = Cube.class.getSimpleName();

    /**
     * Edge length of the mono instance; halved in the generators, it puts the faces at plus or
     * minus 3 on each axis.
     */
    public static final float FULL_CUBE_SIDE_LENGTH = 6.0f;
    /**
     * Edge length of both stereo instances, which puts their faces at plus or minus 2 on each
     * axis.
     */
    public static final float HALF_CUBE_SIDE_LENGTH = 4.0f;

    public static final int LEFT = 1;
    public static final int RIGHT = 2;
    public static final int UP = 3;
    public static final int DOWN = 4;
    public static final int BACK = 5;
    public static final int FRONT = 6;

    /**
     * Set by the private constructor before the generators read it; the public constructor leaves
     * the default and builds no arrays from it.
     */
    private float side = FULL_CUBE_SIDE_LENGTH;
    private float[] vertice;
    private short[] index;
    private float[] texCoords;
    private float[] leftTexCoords;
    private float[] rightTexCoords;
    private FloatBuffer vertexBuffer;
    private FloatBuffer texCoordBuffer;
    private FloatBuffer leftTexCoordBuffer;
    private FloatBuffer rightTexCoordBuffer;
    private ShortBuffer indexBuffer;

    /**
     * Number of indices given to glDrawElements: 36 once built, and copied from the shared
     * instance by createVBO on public instances.
     */
    private int vertex_count;
    /**
     * GL buffer names for the per-eye texture-coordinate buffers, filled by
     * createTextureCoordBuffer in media mode 1; they stay zero otherwise.
     */
    private int[] vertexIds = new int[4];

    /**
     * Built during class initialisation; the init methods make no GL calls, so no GL context is
     * needed yet, and every public Cube of the same type reads these arrays.
     */
    private static Cube mFullScreenInstance = new Cube(
            FULL_CUBE_SIDE_LENGTH,
            VRRenderType.CUBE_MONO_PANORAMA
    );

    private static Cube mUpDownInstance = new Cube(
            HALF_CUBE_SIDE_LENGTH,
            VRRenderType.CUBE_UP_DOWN_PANORAMA
    );

    private static Cube mLeftRightInstance = new Cube(
            HALF_CUBE_SIDE_LENGTH,
            VRRenderType.CUBE_LEFT_RIGHT_PANORAMA
    );

    /**
     * Only the static instances use this constructor: the mono type gets one coordinate set, and
     * both stereo types get a per-eye pair.
     */
    private Cube(float s, VRRenderType type) {
        side = s;
        mRenderType = type;
        if (mRenderType == VRRenderType.CUBE_MONO_PANORAMA) {
            initCubeFullScreenBuffer();
        } else {
            initCubeHalfScreenBuffer();
        }
    }

    /**
     * Holds only the render type; vertices, indices and coordinates come from the matching static
     * instance once init reaches createVBO.
     */
    public Cube(VRRenderType type){
        mRenderType = type;
    }

    private float scale = 1.0f;

    private void GenerateFullScreenCubeCoordData(){

        // Half the edge, so the cube spans minus ratio to plus ratio; with side 6 each corner
        // coordinate is plus or minus 3.
        float ratio = side/2;
        // Each face is listed as two separate triangles of three vertices, 108 floats in all, with
        // no vertex shared between triangles.
        vertice = new float[]{
                // FRONT (+Z)
                // CCW-0
                -ratio,ratio,ratio,
                -ratio,-ratio,ratio,
                ratio,ratio,ratio,

                -ratio,-ratio,ratio,
                ratio,-ratio,ratio,
                ratio,ratio,ratio,

                // RIGHT (+X)
                // CCW-0
                ratio,ratio,ratio,
                ratio,-ratio,ratio,
                ratio,ratio,-ratio,

                ratio,-ratio,ratio,
                ratio,-ratio,-ratio,
                ratio,ratio,-ratio,

                //BACK (-Z)
                //CCW-0
                ratio,ratio,-ratio,
                ratio,-ratio,-ratio,
                -ratio,ratio,-ratio,

                ratio,-ratio,-ratio,
                -ratio,-ratio,-ratio,
                -ratio,ratio,-ratio,

                //LEFT (-X)
                //CCW-0
                -ratio, ratio, -ratio,
                -ratio, -ratio, -ratio,
                -ratio, ratio, ratio,

                -ratio, -ratio, -ratio,
                -ratio, -ratio, ratio,
                -ratio, ratio, ratio,

                //UP (+Y)
                //CCW-0
                -ratio, ratio, -ratio,
                -ratio, ratio, ratio,
                ratio, ratio, -ratio,

                -ratio, ratio, ratio,
                ratio, ratio, ratio,
                ratio, ratio, -ratio,

                //DOWN (-Y)
                //CCW-0
                ratio,-ratio,-ratio,
                ratio,-ratio,ratio,
                -ratio,-ratio,-ratio,

                ratio,-ratio,ratio,
                -ratio,-ratio,ratio,
                -ratio,-ratio,-ratio,
        };

        //For optimizing edge areas, using pre-set precision
        float adjustx = 0.00069444444444445f;
        float adjusty = 0.0010416666666667f;

        // Columns split the image at thirds and rows at one half: FRONT, BACK and DOWN share the v
        // range 0 to 0.5, while RIGHT, LEFT and UP share 0.5 to 1. Each corner is moved inward by
        // adjustx in u and adjusty in v, so FRONT spans u from 0.6666667 plus adjustx to 1 minus
        // adjustx.
        texCoords = new float[]{
                // FRONT (+Z)
                // CCW-0
                1f-adjustx,0.5f-adjusty,
                1f-adjustx,0f+adjusty,
                0.6666667f+adjustx,0.5f-adjusty,

                1f-adjustx,0f+adjusty,
                0.6666667f+adjustx,0f+adjusty,
                0.6666667f+adjustx,0.5f-adjusty,

                // RIGHT (+X)
                // CCW-0
                0.33333334f-adjustx,1f-adjusty,
                0.33333334f-adjustx,0.5f+adjusty,
                0f+adjustx,1f-adjusty,

                0.33333334f-adjustx,0.5f+adjusty,
                0f+adjustx,0.5f+adjusty,
                0f+adjustx,1f-adjusty,

                //BACK (-Z)
                //CCW-0
                0.6666667f-adjustx,0.5f-adjusty,
                0.6666667f-adjustx,0f+adjusty,
                0.33333334f+adjustx,0.5f-adjusty,

                0.6666667f-adjustx,0f+adjusty,
                0.33333334f+adjustx,0f+adjusty,
                0.33333334f+adjustx,0.5f-adjusty,

                //LEFT (-X)
                //CCW-0
                0.6666667f-adjustx,1f-adjusty,
                0.6666667f-adjustx,0.5f+adjusty,
                0.33333334f+adjustx,1f-adjusty,

                0.6666667f-adjustx,0.5f+adjusty,
                0.33333334f+adjustx,0.5f+adjusty,
                0.33333334f+adjustx,1f-adjusty,

                //UP (+Y)
                //CCW-0
                0.6666667f+adjustx,0.5f+adjusty,
                0.6666667f+adjustx,1f-adjusty,
                1f-adjustx,0.5f+adjusty,

                0.6666667f+adjustx,1f-adjusty,
                1f-adjustx,1f-adjusty,
                1f-adjustx,0.5f+adjusty,

                //DOWN (-Y)
                //CCW-0
                0.33333334f-adjustx,0.5f-adjusty,
                0.33333334f-adjustx,0f+adjusty,
                0f+adjustx,0.5f-adjusty,

                0.33333334f-adjustx,0f+adjusty,
                0f+adjustx,0f+adjusty,
                0f+adjustx,0.5f-adjusty,
        };

        // An identity index list, 0 to 35, so drawing with indices gives the same result as
        // drawing the 36 vertices in order.
        index = new short[6*6];
        for (short i = 0; i < 36; i++) {
            index[i] = i;
        }

    }


    /**
     * Allocation and copying only, with no GL calls, which is why the static initialiser can run
     * it.
     */
    public void initCubeFullScreenBuffer() {

        GenerateFullScreenCubeCoordData();

        // The shift converts element counts to bytes: 108 floats times 4 is 432 bytes, 72 texture
        // floats give 288, and 36 shorts shifted by one give 72. Native byte order is used because
        // GL reads these bytes as they sit in memory.
        vertexBuffer = ByteBuffer.allocateDirect(vertice.length << 2).order(ByteOrder.nativeOrder()).asFloatBuffer();
        texCoordBuffer = ByteBuffer.allocateDirect(texCoords.length << 2).order(ByteOrder.nativeOrder()).asFloatBuffer();
        indexBuffer = ByteBuffer.allocateDirect(index.length << 1).order(ByteOrder.nativeOrder()).asShortBuffer();
        vertex_count = index.length;

        // Each put leaves the position at the end, so it is reset to 0; without the reset, a
        // reader would start past the data.
        vertexBuffer.put(vertice).position(0);
        texCoordBuffer.put(texCoords).position(0);
        indexBuffer.put(index).position(0);

    }


    /**
     * Same vertices as the mono version, but two coordinate sets are made, one per eye, using a
     * different pair of inset values.
     */
    private void GenerateHalfScreenCubeCoordData(){

        float ratio = side/2;
        vertice = new float[]{
                // FRONT (+Z)
                // CCW-0
                -ratio,ratio,ratio,
                -ratio,-ratio,ratio,
                ratio,ratio,ratio,

                -ratio,-ratio,ratio,
                ratio,-ratio,ratio,
                ratio,ratio,ratio,

                // RIGHT (+X)
                // CCW-0
                ratio,ratio,ratio,
                ratio,-ratio,ratio,
                ratio,ratio,-ratio,

                ratio,-ratio,ratio,
                ratio,-ratio,-ratio,
                ratio,ratio,-ratio,

                //BACK (-Z)
                //CCW-0
                ratio,ratio,-ratio,
                ratio,-ratio,-ratio,
                -ratio,ratio,-ratio,

                ratio,-ratio,-ratio,
                -ratio,-ratio,-ratio,
                -ratio,ratio,-ratio,

                //LEFT (-X)
                //CCW-0
                -ratio, ratio, -ratio,
                -ratio, -ratio, -ratio,
                -ratio, ratio, ratio,

                -ratio, -ratio, -ratio,
                -ratio, -ratio, ratio,
                -ratio, ratio, ratio,

                //UP (+Y)
                //CCW-0
                -ratio, ratio, -ratio,
                -ratio, ratio, ratio,
                ratio, ratio, -ratio,

                -ratio, ratio, ratio,
                ratio, ratio, ratio,
                ratio, ratio, -ratio,

                //DOWN (-Y)
                //CCW-0
                ratio,-ratio,-ratio,
                ratio,-ratio,ratio,
                -ratio,-ratio,-ratio,

                ratio,-ratio,ratio,
                -ratio,-ratio,ratio,
                -ratio,-ratio,-ratio,
        };

        //Just for optimize edge areas, pre-set precision
        float adjustx = 0.000651041666667f;
        float adjusty = 0.00048828125f;

        // The first eye's tiles use the same 3-by-2 grid squeezed into v from 0.5 to 1, so each
        // row is 0.25 tall: FRONT covers v from 0.5 plus adjusty to 0.75 minus adjusty.
        leftTexCoords = new float[]{
                // FRONT (+Z)
                // CCW-0
                1f-adjustx,0.75f-adjusty,
                1f-adjustx,0.5f+adjusty,
                0.6666667f+adjustx,0.75f-adjusty,

                1f-adjustx,0.5f+adjusty,
                0.6666667f+adjustx,0.5f+adjusty,
                0.6666667f+adjustx,0.75f-adjusty,

                // RIGHT (+X)
                // CCW-0
                0.33333334f-adjustx,1f-adjusty,
                0.33333334f-adjustx,0.75f+adjusty,
                0f+adjustx,1f-adjusty,

                0.33333334f-adjustx,0.75f+adjusty,
                0f+adjustx,0.75f+adjusty,
                0f+adjustx,1f-adjusty,

                //BACK (-Z)
                //CCW-0
                0.6666667f-adjustx,0.75f-adjusty,
                0.6666667f-adjustx,0.5f+adjusty,
                0.33333334f+adjustx,0.75f-adjusty,

                0.6666667f-adjustx,0.5f+adjusty,
                0.33333334f+adjustx,0.5f+adjusty,
                0.33333334f+adjustx,0.75f-adjusty,

                //LEFT (-X)
                //CCW-0
                0.6666667f-adjustx,1f-adjusty,
                0.6666667f-adjustx,0.75f+adjusty,
                0.33333334f+adjustx,1f-adjusty,

                0.6666667f-adjustx,0.75f+adjusty,
                0.33333334f+adjustx,0.75f+adjusty,
                0.33333334f+adjustx,1f-adjusty,

                //UP (+Y)
                //CCW-0
                0.6666667f+adjustx,0.75f+adjusty,
                0.6666667f+adjustx,1f-adjusty,
                1f-adjustx,0.75f+adjusty,

                0.6666667f+adjustx,1f-adjusty,
                1f-adjustx,1f-adjusty,
                1f-adjustx,0.75f+adjusty,

                //DOWN (-Y)
                //CCW-0
                0.33333334f-adjustx,0.75f-adjusty,
                0.33333334f-adjustx,0.5f+adjusty,
                0f+adjustx,0.75f-adjusty,

                0.33333334f-adjustx,0.5f+adjusty,
                0f+adjustx,0.5f+adjusty,
                0f+adjustx,0.75f-adjusty,
        };

        // The second eye repeats the same layout in v from 0 to 0.5; FRONT here covers v from
        // adjusty to 0.25 minus adjusty.
        rightTexCoords = new float[]{
                // FRONT (+Z)
                // CCW-0
                1f-adjustx,0.25f-adjusty,
                1f-adjustx,0f+adjusty,
                0.6666667f+adjustx,0.25f-adjusty,

                1f-adjustx,0f+adjusty,
                0.6666667f+adjustx,0f+adjusty,
                0.6666667f+adjustx,0.25f-adjusty,

                // RIGHT (+X)
                // CCW-0
                0.33333334f-adjustx,0.5f-adjusty,
                0.33333334f-adjustx,0.25f+adjusty,
                0f+adjustx,0.5f-adjusty,

                0.33333334f-adjustx,0.25f+adjusty,
                0f+adjustx,0.25f+adjusty,
                0f+adjustx,0.5f-adjusty,

                //BACK (-Z)
                //CCW-0
                0.6666667f-adjustx,0.25f-adjusty,
                0.6666667f-adjustx,0f+adjusty,
                0.33333334f+adjustx,0.25f-adjusty,

                0.6666667f-adjustx,0f+adjusty,
                0.33333334f+adjustx,0f+adjusty,
                0.33333334f+adjustx,0.25f-adjusty,

                //LEFT (-X)
                //CCW-0
                0.6666667f-adjustx,0.5f-adjusty,
                0.6666667f-adjustx,0.25f+adjusty,
                0.33333334f+adjustx,0.5f-adjusty,

                0.6666667f-adjustx,0.25f+adjusty,
                0.33333334f+adjustx,0.25f+adjusty,
                0.33333334f+adjustx,0.5f-adjusty,

                //UP (+Y)
                //CCW-0
                0.6666667f+adjustx,0.25f+adjusty,
                0.6666667f+adjustx,0.5f-adjusty,
                1f-adjustx,0.25f+adjusty,

                0.6666667f+adjustx,0.5f-adjusty,
                1f-adjustx,0.5f-adjusty,
                1f-adjustx,0.25f+adjusty,

                //DOWN (-Y)
                //CCW-0
                0.33333334f-adjustx,0.25f-adjusty,
                0.33333334f-adjustx,0f+adjusty,
                0f+adjustx,0.25f-adjusty,

                0.33333334f-adjustx,0f+adjusty,
                0f+adjustx,0f+adjusty,
                0f+adjustx,0.25f-adjusty,
        };

        // For the side-by-side type, each eye instead reads its own half of the image width with
        // the full height: the first eye the left half, the second eye the right half.
        if (mRenderType == VRRenderType.CUBE_LEFT_RIGHT_PANORAMA) {
            // Runs once per static instance, since the constructor runs once. For the first eye's
            // FRONT corner (1 minus adjustx, 0.75 minus adjusty), u halves to 0.5 minus adjustx/2
            // and v becomes (0.25 minus adjusty) times 2, that is 0.5 minus 2 adjusty. For the
            // second eye, u 1 minus adjustx maps to 1 minus adjustx/2 and v 0.25 minus adjusty
            // maps to 0.5 minus 2 adjusty. The insets are scaled along with the tiles.
            for (int i = 0; i < leftTexCoords.length; i += 2) {
                leftTexCoords[i] = leftTexCoords[i] * 0.5f;
                leftTexCoords[i + 1] = (leftTexCoords[i + 1] - 0.5f) * 2f;
                rightTexCoords[i] = rightTexCoords[i] * 0.5f + 0.5f;
                rightTexCoords[i + 1] = rightTexCoords[i + 1] * 2f;
            }
        }

        // Identity indices again, 0 to 35, as in the mono generator.
        index = new short[6*6];
        for (short i = 0; i < 36; i++) {
            index[i] = i;
        }

    }




    /**
     * Fills leftTexCoordBuffer and rightTexCoordBuffer instead of texCoordBuffer, which stays null
     * on the stereo instances.
     */
    public void initCubeHalfScreenBuffer() {

        GenerateHalfScreenCubeCoordData();
        vertexBuffer = ByteBuffer.allocateDirect(vertice.length << 2).order(ByteOrder.nativeOrder()).asFloatBuffer();
        leftTexCoordBuffer = ByteBuffer.allocateDirect(leftTexCoords.length << 2).order(ByteOrder.nativeOrder()).asFloatBuffer();
        rightTexCoordBuffer = ByteBuffer.allocateDirect(rightTexCoords.length << 2).order(ByteOrder.nativeOrder()).asFloatBuffer();
        indexBuffer = ByteBuffer.allocateDirect(index.length << 1).order(ByteOrder.nativeOrder()).asShortBuffer();
        vertex_count = index.length;

        vertexBuffer.put(vertice).position(0);
        leftTexCoordBuffer.put(leftTexCoords).position(0);
        rightTexCoordBuffer.put(rightTexCoords).position(0);
        indexBuffer.put(index).position(0);

    }


    /**
     * createProgram must come before createVBO, because createVBO binds the vPosition attribute to
     * mProgram's id.
     */
    @Override
    public void init(int mediamode) {
        mMediaMode = mediamode;
        // Mode 2 samples a cube map; any other mode samples an external (video) texture
        if (mMediaMode == 2) {
            // The vertex shader uses the position itself, with z negated, as the cube-map lookup
            // direction, so no coordinate attribute is used. The fragment shader takes sampler 0
            // when blendRatio is exactly 0, sampler 1 when it is exactly 1, and mixes both
            // otherwise, then scales alpha by alphaRatio.
            createProgram("uniform mat4 uMVPMatrix;uniform mat4 uSTMatrix;attribute vec4 vPosition;varying vec3 vTexCoord;\nvoid main() { gl_Position = uMVPMatrix * vPosition; vTexCoord = vPosition.xyz; vTexCoord.z = -vTexCoord.z;}",
                    "precision mediump float;\nuniform samplerCube texSampler0;\nuniform samplerCube texSampler1;\nvarying vec3 vTexCoord;\nuniform float blendRatio;\nuniform float alphaRatio;\nvoid main() {\nvec4 color;\nif (0.0 == blendRatio)\n color = textureCube(texSampler0, vTexCoord);\nelse if (1.0 == blendRatio)\n color = textureCube(texSampler1, vTexCoord);\nelse\n  color = mix(textureCube(texSampler0, vTexCoord), textureCube(texSampler1, vTexCoord), blendRatio);\ncolor.a = color.a * alphaRatio;\ngl_FragColor = color;\n}\n");
        } else {
            // The vertex shader runs each texture coordinate through uSTMatrix. The fragment
            // shader samples the external texture and mixes it toward opaque black by blendRatio,
            // so blendRatio 0 shows the image unchanged and 1 shows black.
            createProgram("uniform mat4 uMVPMatrix;uniform mat4 uSTMatrix;attribute vec4 vPosition;attribute vec4 texCoord;varying vec2 vTexCoord;\nvoid main() { gl_Position = uMVPMatrix * vPosition; vTexCoord = (uSTMatrix * texCoord).xy;}",
                    "#extension GL_OES_EGL_image_external : require\nprecision mediump float;\nuniform samplerExternalOES texSampler;\nuniform float blendRatio;\nuniform float alphaRatio;\nvarying vec2 vTexCoord;\nvoid main() {\nvec4 color;\nvec4 bgcolor;\nbgcolor = vec4(0, 0, 0, 1.0);\n  gl_FragColor = mix(texture2D(texSampler, vTexCoord), bgcolor, blendRatio);\n}\n");
        }
        genHandler();
        createVBO();
    }

    /**
     * Sends the matrices and sampler settings to whichever program is in use, so it must run after
     * mProgram.use(), as both draw paths do.
     */
    public void updateUniform(float[] mvpMatrix, float[] stMatrix) {

        // Apply the projection and view transformation
        GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, mvpMatrix, 0);

        // Only the external-texture path in media mode 1 uploads the texture transform; in mode 2
        // the cube-map vertex shader never reads uSTMatrix.
        if (mMediaMode == 1) {
            GLES20.glUniformMatrix4fv(mSTMatrixHandle, 1, false, stMatrix, 0);
        }
        // Any handle equal to -1 is skipped, so a uniform missing from the active shader pair is
        // never set.
        if (texSamplerHandle != -1) {
            // Points the external sampler at unit 0, the unit the draw methods bind mTexture to.
            GLES20.glUniform1i(texSamplerHandle, 0);
        }
        if (texSampler0Handle !=-1) {
            GLES20.glUniform1i(texSampler0Handle, texSampler0);
        }
        if (texSampler1Handle !=-1) {
            GLES20.glUniform1i(texSampler1Handle, texSampler1);
        }

        if (alphaRatioHandler !=  -1) {
            GLES20.glUniform1f(alphaRatioHandler, alphaRatio);
        }

        if(blendRatioHandler != -1)  {
            GLES20.glUniform1f(blendRatioHandler, blendRatio);
        }
    }
    /**
     * The order matters: program, then VBO, then texture, then the first eye's coordinate buffer,
     * then uniforms, then the draw call.
     */
    @Override
    public void drawMono(float[] mvpMatrix, float[] stMatrix) {
        initCullMode();
        mProgram.use();
        bindVBO();
        GLCommon.checkGlError("after bind VBO");
        if (mTexture != null) {
            mTexture.bindTexture(0);
        }
        if (mMediaMode == 1) {
            // vertexIds[0] holds the mono coordinates or the first eye's coordinates; in mode 2 no
            // buffer is bound, because the shader needs none.
            bindTextureCoordBuffer(vertexIds[0]);
        }
        updateUniform(mvpMatrix, stMatrix);
        // With a 0 pointer argument, the indices come from the element array buffer bound at this
        // point rather than from client memory.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, vertex_count, GLES20.GL_UNSIGNED_SHORT, 0);
        GLCommon.checkGlError("drawMono");
    }

    /**
     * The first eye draws exactly like mono, using coordinate buffer vertexIds[0].
     */
    @Override
    public void drawLeft(float[] mvpMatrix, float[] stMatrix) {
        drawMono(mvpMatrix, stMatrix);
    }

    /**
     * For the mono type both eyes draw the same image; the stereo types draw the second eye from
     * vertexIds[1], which holds the other half of the image.
     */
    @Override
    public void drawRight(float[] mvpMatrix, float[] stMatrix) {
        switch (mRenderType) {
            case CUBE_MONO_PANORAMA:
                drawMono(mvpMatrix, stMatrix);
                break;
            case CUBE_UP_DOWN_PANORAMA:
            case CUBE_LEFT_RIGHT_PANORAMA:
                initCullMode();
                mProgram.use();
                bindVBO();

                if (mMediaMode == 1) {
                    bindTextureCoordBuffer(vertexIds[1]);
                }
                if (mTexture != null) {
                    mTexture.bindTexture(0);
                }
                updateUniform(mvpMatrix, stMatrix);
                GLES20.glDrawElements(GLES20.GL_TRIANGLES, vertex_count, GLES20.GL_UNSIGNED_SHORT, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Copies the shared instance's arrays into this object's VBO and, in media mode 1, into
     * per-eye GL coordinate buffers; vertex_count is copied because this instance never built its
     * own index array.
     */
    public void createVBO() {
        mVBO = new GLVertexBuffer();
        switch (mRenderType) {
            //Cube Mapping
            case CUBE_MONO_PANORAMA:
                if (mMediaMode == 1) {
                    // The full-screen layout fills only vertexIds[0], since both eyes read the
                    // same coordinates.
                    createTextureCoordBuffer(vertexIds);
                    copyTextureCoordBuffer(vertexIds[0], mFullScreenInstance.texCoords, mFullScreenInstance.texCoordBuffer);
                }
                mVBO.setVertexData(
                        mFullScreenInstance.vertice,
                        mFullScreenInstance.index
                );
                vertex_count = mFullScreenInstance.vertex_count;
                break;
            case CUBE_UP_DOWN_PANORAMA:
                if (mMediaMode == 1) {
                    createTextureCoordBuffer(vertexIds);
                    // The first eye gets the coordinates for v 0.5 to 1 and the second eye those
                    // for v 0 to 0.5.
                    copyTextureCoordBuffer(vertexIds[0], mUpDownInstance.leftTexCoords, mUpDownInstance.leftTexCoordBuffer);
                    copyTextureCoordBuffer(vertexIds[1], mUpDownInstance.rightTexCoords, mUpDownInstance.rightTexCoordBuffer);
                }
                mVBO.setVertexData(
                        mUpDownInstance.vertice,
                        mUpDownInstance.index
                );
                vertex_count = mUpDownInstance.vertex_count;
                break;
            case CUBE_LEFT_RIGHT_PANORAMA:
                if (mMediaMode == 1) {
                    createTextureCoordBuffer(vertexIds);
                    // After the in-place remap, the first eye gets the left half of the image
                    // width and the second eye the right half.
                    copyTextureCoordBuffer(vertexIds[0],mLeftRightInstance.leftTexCoords,mLeftRightInstance. leftTexCoordBuffer);
                    copyTextureCoordBuffer(vertexIds[1],mLeftRightInstance.rightTexCoords,mLeftRightInstance.rightTexCoordBuffer);
                }
                mVBO.setVertexData(
                        mLeftRightInstance.vertice,
                        mLeftRightInstance.index
                );
                vertex_count = mLeftRightInstance.vertex_count;
                break;
            default:
                break;
        }
        // Runs after setVertexData, so the VBO is built from the arrays chosen in the switch.
        mVBO.createVBO();
        // Three floats per vertex with a 12-byte stride (3 times 4 bytes) and offset 0; position
        // is the only attribute kept in this VBO.
        mVBO.addVertexAttribute(
                mProgram.getProgramId(),
                "vPosition",
                GLES20.GL_FLOAT,
                3,
                12,
                0
        );
    }

    public void bindVBO() {
        mVBO.bindVBO();
    }

    /**
     * Releases the VBO, the program and any texture not yet released, then the per-eye coordinate
     * buffers.
     */
    @Override
    public void destroy() {
        if (mVBO != null) {
            mVBO.destroyVBO();
        }
        if (mProgram != null) {
            mProgram.destroyProgram();
        }
        if (mTexture != null && !mTexture.isReleased()) {
            mTexture.destroyTexture();
        }
        // Deletes all four names; glDeleteBuffers ignores names equal to zero, so slots never
        // filled cause no effect.
        GLES20.glDeleteBuffers(vertexIds.length, vertexIds, 0);
    }

}
