/*
 * Builds a latitude/longitude sphere for equirectangular panoramas as vertex positions, per-eye
 * texture coordinates and triangle indices, and draws it with OpenGL ES 2.0. Three shared static
 * instances hold the full-sphere mono, up-down and left-right data, and the public constructor
 * builds a partial sphere over a given longitude and latitude span. After construction,
 * init(media) compiles an image or external-video shader program, looks up handles and calls
 * createVBO, which uploads positions, indices and one or two texture-coordinate buffers. drawLeft
 * and drawMono then draw with the first coordinate buffer, drawRight uses the second for stereo
 * types, and destroy frees the GL objects.
 */
package com.alibaba.ais.vrsdk.panovr.common.geometry;

import android.opengl.GLES20;

import com.alibaba.ais.vrsdk.panovr.common.VRRenderType;
import com.alibaba.ais.vrsdk.vrbase.opengl.GLVertexBuffer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Sphere
 */
public class Sphere extends Geometry {

    private static final String TAG = Sphere.class.getSimpleName();

    /**
     * Holds the number of indices passed to glDrawElements, not the number of vertices; the init
     * methods set it, or createVBO copies it from a shared instance.
     */
    private int vertex_count;
    private float[] vertice;
    private float[] leftTexCoords;
    private float[] rightTexCoords;
    private float[] texCoords;
    /**
     * Triangle indices, six per quad between neighbouring rings; only the first vertex_count
     * entries are drawn.
     */
    private short[] index;
    private FloatBuffer vertexBuffer;
    private FloatBuffer texCoordBuffer;
    private FloatBuffer leftTexCoordBuffer;
    private FloatBuffer rightTexCoordBuffer;
    private ShortBuffer indexBuffer;

    private static final int LATITUDE = 180;
    private static final int LONGITUDE = 360;
    /**
     * Angular spacing in degrees between rings and between meridians; it serves both as the float
     * loop step and as the divisor for the integer ring and column counts.
     */
    private static final int step = 10;

    /**
     * These stay -1 unless the public constructor sets them; they are spans in degrees, for
     * example 180 of longitude by 90 of latitude.
     */
    private int mLongitude_custom = -1;
    private int mLatitude_custom = -1;

    private float radius = 3;

    private int bufferSize;
    private int bufferSize_custom = 0;
    {
        // Instance initializers run before any constructor body, so bufferSize is ready when the
        // private constructor calls the init methods; 180/10+1 = 19 rings and 360/10+1 = 37 points
        // per ring, counting the repeated seam point at 360 degrees.
        int latitudeCount = LATITUDE / step + 1;
        int longitudeCount = LONGITUDE / step + 1;
        bufferSize = latitudeCount * longitudeCount; // 19 * 37 = 703
    }

    /**
     * OpenGL buffer names for texture coordinates; slot 0 holds the left or mono coordinates and
     * slot 1 the right ones, and the other slots are not read in this class.
     */
    private int[] vertexIds = new int[4];

    private float scale = 1.0F;

    public static final float FULL_SCREEN_RADIUS = 3.0F;

    // 以下为共享的静态球体数据实例
    private static Sphere mFullScreenInstance = new Sphere(3, VRRenderType.EQUIRECTANGULAR_MONO_PANORAMA);    // 全尺寸球体
    /**
     * These instances are built once during class initialization and keep only CPU-side arrays;
     * createVBO reads those arrays, so every sphere of a standard type uploads the same geometry
     * into its own GL buffers.
     */
    private static Sphere mUpDownInstance = new Sphere(3, VRRenderType.EQUIRECTANGULAR_UP_DOWN_PANORAMA);     // 上下格式球体
    private static Sphere mLeftRightInstance = new Sphere(3, VRRenderType.EQUIRECTANGULAR_LEFT_RIGHT_PANORAMA); // 左右格式球体

    // video mode
    public static final int VIDEO_MODE = 1;

    // image mode
    public static final int IMAGE_MODE = 2;

    /**
     * Used for the shared instances: mono gets one coordinate set, and the other two types get
     * separate left and right coordinates.
     */
    private Sphere(float r, VRRenderType type) {
        radius = r;
        mRenderType = type;
        if (type == VRRenderType.EQUIRECTANGULAR_MONO_PANORAMA) {
            // init vertex data
            initFullScreenData();
        } else {
            initHalfScreenData();
        }
    }
    // 自定义经纬度范围的球面
    public Sphere(VRRenderType mode, int longitude, int latitude) {
        // Only the two custom types build geometry here; for other types no arrays are filled, and
        // createVBO takes the data of the matching shared instance for the three standard types.
        mRenderType = mode;
        mLongitude_custom = longitude;
        mLatitude_custom = latitude;
        if (mRenderType == VRRenderType.EQUIRECTANGULAR_UP_DOWN_PANORAMA_CUSTOM
                || mRenderType == VRRenderType.EQUIRECTANGULAR_LEFT_RIGHT_PANORAMA_CUSTOM) {
            initCustomSphere(3.f,mode);
        }
    }

    /**
     * Fixes the radius at 3 and builds the partial-sphere data from the spans stored by the public
     * constructor.
     */
    private void initCustomSphere(float r, VRRenderType type) {
        radius = r;
        mRenderType = type;
        initHalfScreenData_CustomLongitudeLatitude();
    }

    /**
     * 初始化球体顶点数据
     */
    private void initFullScreenData() {
        vertice = new float[bufferSize * 5];
        texCoords = new float[bufferSize * 2];
        index = new short[bufferSize * 6]; // 703 * 6 = 4218

        // Direct, native-order buffers let the GL driver read the data; sizes are in bytes, 4 per
        // float and 2 per short.
        vertexBuffer = ByteBuffer.allocateDirect(vertice.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();

        texCoordBuffer = ByteBuffer.allocateDirect(texCoords.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();

        indexBuffer = ByteBuffer.allocateDirect(index.length * 2)
                .order(ByteOrder.nativeOrder())
                .asShortBuffer();

        int vCount = 0;
        int tCount = 0;
        // Walks latitude from -90 to 90 and longitude from 0 to 360 in 10-degree steps, writing 19
        // x 37 = 703 vertices row by row with latitude outer; x and z are cos(lat) times the sine
        // and cosine of the longitude and y is sin(lat), so longitude 0 lies on +z and the poles
        // sit on the y axis.
        for (float i = -90; i <= 90; i += step) {
            float r1 = (float)Math.sin(i * Math.PI / 180);
            float h1 = (float)Math.cos(i * Math.PI / 180);
            for (float j = 0; j <= 360; j += step) {
                float cosR = (float)Math.cos(j * Math.PI / 180);
                float sinR = (float)Math.sin(j * Math.PI / 180);
                vertice[vCount++] = h1 * sinR * radius;
                vertice[vCount++] = radius * r1;
                vertice[vCount++] = h1 * cosR * radius;

                // j is a float, so the division does not truncate; u runs from 1 to 0 as longitude
                // goes 0 to 360, so the seam point at 360 gets u = 0 and the point at 0 gets u =
                // 1, while v runs from 0 at latitude -90 to 1 at latitude 90; for example j = 90
                // and i = 0 give (0.75, 0.5).
                texCoords[tCount++] = 1 - j/ 360;
                texCoords[tCount++] = (90 + i) / 180;
            }
        }

        int k = 0;
        // offset is the number of vertices per ring, (360+10)/10 = 37, so the vertex at ring i and
        // column j has index i*37 + j.
        int offset = (LONGITUDE + step) / step;
        for (int i = 0; i < LATITUDE / step; i++) {
            for (int j = 0; j < offset -1; j++) {
                // Each quad between ring i and ring i+1 becomes two triangles; for i = 0 and j = 0
                // this emits 37, 0, 38 and then 38, 0, 1. 18 bands of 36 quads give 3888 indices,
                // and the largest index, 702, fits in a short.
                index[k] = (short)((i + 1) * offset + j);
                index[k + 1] = (short)(i * offset + j);
                index[k + 2] = (short)((i + 1) * offset + j + 1);
                index[k + 3] = (short)((i + 1) * offset + j + 1);
                index[k + 4] = (short)(i * offset + j);
                index[k + 5] =(short)(i * offset + j + 1);

                k += 6;
            }
        }

        // k ends as the count of indices written, which is the count glDrawElements expects.
        vertex_count = k;

        // put leaves each buffer's position at its end, so position(0) rewinds it and the GL
        // upload reads from the start.
        vertexBuffer.put(vertice).position(0);
        texCoordBuffer.put(texCoords).position(0);
        indexBuffer.put(index).position(0);
    }

    /**
     * 初始化球体顶点数据
     */
    private void initHalfScreenData() {
        // Same ring layout as the mono sphere, with separate left and right coordinate arrays of
        // two floats per vertex.
        vertice = new float[bufferSize * 3];
        leftTexCoords = new float[bufferSize * 2];
        rightTexCoords = new float[bufferSize * 2];
        index = new short[bufferSize * 6]; // 703 * 6 = 4218

        vertexBuffer = ByteBuffer.allocateDirect(vertice.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();

        leftTexCoordBuffer = ByteBuffer.allocateDirect(leftTexCoords.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();

        rightTexCoordBuffer = ByteBuffer.allocateDirect(rightTexCoords.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();

        indexBuffer = ByteBuffer.allocateDirect(index.length * 2)
                .order(ByteOrder.nativeOrder())
                .asShortBuffer();

        int vCount = 0;
        int tCount = 0;
        for (float i = -90; i <= 90; i += step) {
            float r1 = (float)Math.sin(i * Math.PI / 180);
            float h1 = (float)Math.cos(i * Math.PI / 180);
            for (float j = 0; j <= 360; j += step) {
                float cosR = (float)Math.cos(j * Math.PI / 180);
                float sinR = (float)Math.sin(j * Math.PI / 180);
                vertice[vCount++] = h1 * sinR * radius;
                vertice[vCount++] = radius * r1;
                vertice[vCount++] = h1 * cosR * radius;

                // Up-down: both eyes use the full u range but half the v range, left 0.5 to 1 and
                // right 0 to 0.5; for example the equator (i = 0) maps to v = 0.75 for the left
                // eye and 0.25 for the right.
                if (mRenderType == VRRenderType.EQUIRECTANGULAR_UP_DOWN_PANORAMA) { // 上下
                    leftTexCoords[tCount] = 1 - j/ 360;
                    leftTexCoords[tCount + 1] = (90 + i) / 180 / 2 + 0.5f;

                    rightTexCoords[tCount] = 1 - j/ 360;
                    rightTexCoords[tCount + 1] = (90 + i) / 180 / 2;
                } else if (mRenderType == VRRenderType.EQUIRECTANGULAR_LEFT_RIGHT_PANORAMA) { // 左右
                    // Left-right: both eyes use the full v range but half the u range, left from
                    // 0.5 down to 0 and right from 1 down to 0.5 as longitude goes 0 to 360; for
                    // any other type both arrays stay zero.
                    leftTexCoords[tCount] = 0.5f - j/ 360 / 2;
                    leftTexCoords[tCount + 1] = (90 + i) / 180;

                    rightTexCoords[tCount] = 1 - j/ 360 / 2;
                    rightTexCoords[tCount + 1] = (90 + i) / 180;
                }
                // tCount advances outside the branches, so both arrays stay in step with the
                // vertex order even when neither branch runs.
                tCount += 2;
            }
        }

        int k = 0;
        int offset = (LONGITUDE + step) / step;
        for (int i = 0; i < LATITUDE / step; i++) {
            for (int j = 0; j < offset -1; j++) {
                index[k] = (short)((i + 1) * offset + j);
                index[k + 1] = (short)(i * offset + j);
                index[k + 2] = (short)((i + 1) * offset + j + 1);
                index[k + 3] = (short)((i + 1) * offset + j + 1);
                index[k + 4] = (short)(i * offset + j);
                index[k + 5] =(short)(i * offset + j + 1);

                k += 6;
            }
        }

        vertex_count = k;

        vertexBuffer.put(vertice).position(0);

        leftTexCoordBuffer.put(leftTexCoords).position(0);
        rightTexCoordBuffer.put(rightTexCoords).position(0);

        indexBuffer.put(index).position(0);
    }

    // ** 关于自定义球面
    private void initHalfScreenData_CustomLongitudeLatitude() {
        //vertexBuffer/indexBuffer/texCoordBuffer分开创建
        int vCount = 0;
        int tCount = 0;
        // Vertex count of the partial grid is (latitude/10 + 1) rings times (longitude/10 + 1)
        // points; for example spans of 90 and 180 give 10 x 19 = 190.
        bufferSize_custom = (mLatitude_custom/ step + 1)*(mLongitude_custom/ step + 1);

        vertice = new float[bufferSize_custom * 3];
        leftTexCoords = new float[bufferSize_custom * 2];
        rightTexCoords = new float[bufferSize_custom * 2];
        index = new short[bufferSize_custom * 6];

        vertexBuffer = ByteBuffer.allocateDirect(vertice.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();

        leftTexCoordBuffer = ByteBuffer.allocateDirect(leftTexCoords.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();

        rightTexCoordBuffer = ByteBuffer.allocateDirect(rightTexCoords.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();

        indexBuffer = ByteBuffer.allocateDirect(index.length * 2)
                .order(ByteOrder.nativeOrder())
                .asShortBuffer();

        // The half spans use integer division before the float conversion, so a latitude of 90
        // runs -45, -35 ... 45, ten rings that match bufferSize_custom; a span of 0 gives a single
        // ring and later no triangles.
        for (float i = -mLatitude_custom/2 ; i <= mLatitude_custom/2 ; i += step) {
            //i 纬度左边 j 经度 des:二维坐标转换三位坐标 2维的纹理转换3维坐标
            float r1 = (float)Math.sin(i * Math.PI / 180);
            float h1 = (float)Math.cos(i * Math.PI / 180);
            for (float j = 0; j <= mLongitude_custom; j += step) {
                // Shifts the longitude window so it is centred on 180 degrees; a span of 180
                // covers 90 to 270, centred on the -z axis, opposite longitude 0 of the full
                // sphere.
                float final_j = 180 + j - mLongitude_custom/2;
                float cosR = (float)Math.cos(final_j * Math.PI / 180);
                float sinR = (float)Math.sin(final_j * Math.PI / 180);

                vertice[vCount++] = h1 * sinR * radius;
                vertice[vCount++] = radius * r1;
                vertice[vCount++] = h1 * cosR * radius;

                if (mRenderType == VRRenderType.EQUIRECTANGULAR_UP_DOWN_PANORAMA_CUSTOM) { // 上下
                    // Same eye layouts as the full sphere, but normalised by the custom spans;
                    // with a latitude of 90, i = -45 gives left v = 0.5 and i = 45 gives 1.0, and
                    // u goes from 1 to 0 across the longitude span.
                    leftTexCoords[tCount] = 1 - j/ mLongitude_custom;
                    leftTexCoords[tCount + 1] = (mLatitude_custom/2 + i) / mLatitude_custom / 2 + 0.5f;

                    rightTexCoords[tCount] = 1 - j/ mLongitude_custom;
                    rightTexCoords[tCount + 1] = (mLatitude_custom/2 + i) / mLatitude_custom / 2;
                } else if (mRenderType == VRRenderType.EQUIRECTANGULAR_LEFT_RIGHT_PANORAMA_CUSTOM) { // 左右
                    leftTexCoords[tCount] = 0.5f - j/ mLongitude_custom / 2;
                    leftTexCoords[tCount + 1] = (mLatitude_custom/2 + i) / mLatitude_custom;

                    rightTexCoords[tCount] = 1 - j/ mLongitude_custom / 2;
                    rightTexCoords[tCount + 1] = (mLatitude_custom/2 + i) / mLatitude_custom;
                }
                tCount +=2;
            }
        }

        int k = 0;
        // One row per ring; a longitude of 180 gives 19 vertices and 18 quads per band, and a
        // latitude of 90 gives 9 bands, so k ends at 972.
        int offset = mLongitude_custom/step + 1; //每行顶点数
        for (int i = 0; i < mLatitude_custom/ step; i++) {
            for (int j = 0; j < offset-1; j++) {
                index[k] = (short)((i + 1) * offset + j);
                index[k + 1] = (short)(i * offset + j);
                index[k + 2] = (short)((i + 1) * offset + j + 1);
                index[k + 3] = (short)((i + 1) * offset + j + 1);
                index[k + 4] = (short)(i * offset + j);
                index[k + 5] =(short)(i * offset + j + 1);

                k += 6;
            }
        }
        // vertex_count is set here, so createVBO does not copy it for the custom types.
        vertex_count = k;

        vertexBuffer.put(vertice).position(0);

        leftTexCoordBuffer.put(leftTexCoords).position(0);
        rightTexCoordBuffer.put(rightTexCoords).position(0);
        indexBuffer.put(index).position(0);
    }

    @Override
    public void init(int media) {
        // mMediaMode selects the shader pair here and also decides whether updateUniform uploads
        // uSTMatrix.
        mMediaMode = media;
        if (mMediaMode == IMAGE_MODE) {
            // The image vertex shader ignores uSTMatrix and flips v with 1 - y.
            final String vertexShader =
                      "precision mediump float;"
                    + "uniform mat4 uMVPMatrix;"
                    + "uniform mat4 uSTMatrix;"
                    + "attribute vec4 vPosition;"
                    + "attribute vec4 texCoord;"
                    + "varying vec2 vTexCoord;\n"
                    + "void main() { "
                    + "gl_Position = uMVPMatrix * vPosition; "
                    + "vTexCoord.x = texCoord.x; "
                    + "vTexCoord.y = 1.0 - texCoord.y;"
                    +"}";
            // A blendRatio of exactly 0 or 1 samples one texture; values in between mix the two
            // samplers, and the result, alpha included, is scaled by alphaRatio.
            final String fragmentShader =
                     "precision mediump float;\n"
                    +"uniform sampler2D texSampler0;\n"
                    +"uniform sampler2D texSampler1;\n"
                    +"varying vec2 vTexCoord;\n"
                    +"uniform float blendRatio;\n"
                    + "uniform float alphaRatio;\n"
                    +"void main() {\n"
                    +"vec4 color;\n"
                    +"if (0.0 == blendRatio)\n color = texture2D(texSampler0, vTexCoord);\n"
                    +"else if (1.0 == blendRatio)\n color = texture2D(texSampler1, vTexCoord);\n"
                    +"else\n  color = mix(texture2D(texSampler0, vTexCoord), texture2D(texSampler1, vTexCoord), blendRatio);\n"
                    +"color = color * alphaRatio;\n"
                    +"gl_FragColor = color;\n"
                    +"}\n";
            createProgram(vertexShader, fragmentShader);
        } else {
            // Video frames come from an external OES texture whose coordinates are transformed by
            // uSTMatrix; the fragment shader fades toward opaque black as blendRatio goes from 0
            // to 1.
            final String vertexShader =
                    "uniform mat4 uMVPMatrix;"
                    + "uniform mat4 uSTMatrix;"
                    + "attribute vec4 vPosition;"
                    + "attribute vec4 texCoord;"
                    + "varying vec2 vTexCoord;\n"
                    + "void main() { "
                    + "gl_Position = uMVPMatrix * vPosition; "
                    + "vTexCoord = (uSTMatrix * texCoord).xy;"
                    +"}";
            final String fragmentShader =
                    "#extension GL_OES_EGL_image_external : require\n"
                    + "precision mediump float;\n"
                    + "uniform samplerExternalOES texSampler;\n"
                    + "uniform float blendRatio;\n"
                    + "uniform float alphaRatio;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "void main() {\n"
                    + "vec4 color;\n"
                    + "vec4 bgcolor;\n"
                    + "bgcolor = vec4(0, 0, 0, 1.0);\n "
                    + " gl_FragColor = mix(texture2D(texSampler, vTexCoord), bgcolor, blendRatio);\n"
                    + "}\n";
            createProgram(vertexShader, fragmentShader);
        }
        // The program must exist before its handles are looked up, and createVBO passes mProgram's
        // id when it registers vPosition.
        genHandler();
        createVBO();
    }

    /**
     * glUniform calls act on the program currently in use, so drawMono and drawRight call this
     * after mProgram.use().
     */
    public void updateUniform(float[] mvpMatrix, float[] stMatrix) {
        GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, mvpMatrix, 0);
        if(mMediaMode == VIDEO_MODE) {
            GLES20.glUniformMatrix4fv(mSTMatrixHandle, 1, false, stMatrix, 0);
        }
        // GL reports -1 as the location of a uniform the program lacks, so each upload is skipped
        // for uniforms the current shader does not declare; the external sampler is fixed to unit
        // 0, the unit mTexture binds.
        if (texSamplerHandle != -1) {
            GLES20.glUniform1i(texSamplerHandle, 0);
        }

        if (texSampler0Handle != -1) {
            GLES20.glUniform1i(texSampler0Handle, texSampler0);
        }

        if (texSampler1Handle != -1) {
            GLES20.glUniform1i(texSampler1Handle, texSampler1);
        }

        if (alphaRatioHandler != -1) {
            GLES20.glUniform1f(alphaRatioHandler, alphaRatio);
        }

        if (blendRatioHandler != -1) {
            GLES20.glUniform1f(blendRatioHandler, blendRatio);
        }
    }

    @Override
    public void drawMono(float[] mvpMatrix, float[] stMatrix) {
        // bind vbo
        initCullMode();
        mProgram.use();
        this.bindVBO();
        this.bindTextureCoordBuffer(this.vertexIds[0]);

        if (mTexture != null) {
            mTexture.bindTexture(0);
        }

        // set value for uniform value
        updateUniform(mvpMatrix, stMatrix);

        // draw the vbo array
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, vertex_count, GLES20.GL_UNSIGNED_SHORT, 0);
    }

    @Override
    public void drawLeft(float[] mvpMatrix, float[] stMatrix) {
        // The left eye and the mono view share one draw, which uses coordinate buffer slot 0.
        this.drawMono(mvpMatrix, stMatrix);
    }

    @Override
    public void drawRight(float[] mvpMatrix, float[] stMatrix) {
        // Mono reuses the slot-0 coordinates for the right eye; each stereo type repeats the
        // drawMono steps with slot 1, and any other type draws nothing.
        switch (mRenderType) {
            case EQUIRECTANGULAR_MONO_PANORAMA:  // 单眼
                this.drawMono(mvpMatrix, stMatrix);
                break;
            case EQUIRECTANGULAR_UP_DOWN_PANORAMA:  //上下
            case EQUIRECTANGULAR_LEFT_RIGHT_PANORAMA: // 左右
            case EQUIRECTANGULAR_UP_DOWN_PANORAMA_CUSTOM:  //上下
            case EQUIRECTANGULAR_LEFT_RIGHT_PANORAMA_CUSTOM:
                // bind right texture coordinate buffer
                initCullMode();
                mProgram.use();
                this.bindVBO();
                this.bindTextureCoordBuffer(this.vertexIds[1]);

                if( mTexture != null) {
                    mTexture.bindTexture(0);
                }

                // set value for uniform value
                updateUniform(mvpMatrix, stMatrix);

                // draw the vbo array
                GLES20.glDrawElements(GLES20.GL_TRIANGLES, vertex_count, GLES20.GL_UNSIGNED_SHORT, 0);
                break;
            default:
                break;
        }
    }

    public void createVBO() {
        // Each call makes a new vertex buffer object; the texture-coordinate buffers are created
        // into vertexIds before they are filled.
        mVBO = new GLVertexBuffer();
        switch (mRenderType) {
            case EQUIRECTANGULAR_MONO_PANORAMA: {
                createTextureCoordBuffer(vertexIds);
                // Standard types copy the arrays and the index count from the shared instance, not
                // from this object's own fields.
                copyTextureCoordBuffer(this.vertexIds[0], mFullScreenInstance.texCoords, mFullScreenInstance.texCoordBuffer);
                mVBO.setVertexData(mFullScreenInstance.vertice, mFullScreenInstance.index);
                vertex_count = mFullScreenInstance.vertex_count;
                break;
            }
            case EQUIRECTANGULAR_UP_DOWN_PANORAMA: {// 上下球体
                createTextureCoordBuffer(vertexIds);
                copyTextureCoordBuffer(this.vertexIds[0], mUpDownInstance.leftTexCoords, mUpDownInstance.leftTexCoordBuffer);
                copyTextureCoordBuffer(this.vertexIds[1], mUpDownInstance.rightTexCoords, mUpDownInstance.rightTexCoordBuffer);
                mVBO.setVertexData(mUpDownInstance.vertice, mUpDownInstance.index);
                vertex_count = mUpDownInstance.vertex_count;
                break;
            }
            case EQUIRECTANGULAR_LEFT_RIGHT_PANORAMA: { // 左右球体
                createTextureCoordBuffer(vertexIds);
                copyTextureCoordBuffer(this.vertexIds[0], mLeftRightInstance.leftTexCoords, mLeftRightInstance.leftTexCoordBuffer);
                copyTextureCoordBuffer(this.vertexIds[1], mLeftRightInstance.rightTexCoords, mLeftRightInstance.rightTexCoordBuffer);
                mVBO.setVertexData(mLeftRightInstance.vertice, mLeftRightInstance.index);
                vertex_count = mLeftRightInstance.vertex_count;
                break;
            }
            case EQUIRECTANGULAR_UP_DOWN_PANORAMA_CUSTOM:
            case EQUIRECTANGULAR_LEFT_RIGHT_PANORAMA_CUSTOM:{ //自定义长*宽球体
                createTextureCoordBuffer(vertexIds);
                // Custom types use this object's own arrays, and the constructor has already set
                // vertex_count.
                copyTextureCoordBuffer(this.vertexIds[0], leftTexCoords, leftTexCoordBuffer);
                copyTextureCoordBuffer(this.vertexIds[1], rightTexCoords, rightTexCoordBuffer);
                mVBO.setVertexData(vertice, index);
                break;
            }
            default:
                break;
        }

        // Positions are read as 3 floats with a 12-byte stride and no offset, matching the x, y, z
        // triples written by the init loops.
        mVBO.createVBO();
        mVBO.addVertexAttribute(mProgram.getProgramId(), "vPosition", GLES20.GL_FLOAT, 3, 3 * 4, 0);
    }

    public void bindVBO() {
        mVBO.bindVBO();
    }

    @Override
    public void destroy() {
        // The null checks let destroy run on a sphere whose init never ran, and glDeleteBuffers
        // skips names that are 0.
        if (mVBO != null ){
            mVBO.destroyVBO();
        }
        if (mProgram != null) {
            mProgram.destroyProgram();
        }
        GLES20.glDeleteBuffers(vertexIds.length, vertexIds, 0);
    }
}
