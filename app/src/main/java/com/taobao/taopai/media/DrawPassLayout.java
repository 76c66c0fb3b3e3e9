package com.taobao.taopai.media;

public class DrawPassLayout {

    /**
     * Size in bytes: 64 for the MVP mat4 plus 64 for the image matrix.
     */
    public static final int UNIFORM_BUFFER_SIZE = 128; //  align to vec4/mat4

    public static final int POSITION_OFFSET = 0;
    /**
     * Offsets into the vertex data, in bytes: 8 is two floats of position.
     */
    public static final int TEX_COORD_OFFSET = 8;

    // uniform units are 16 bytes aligned
    public static final int MVP_OFFSET = 0;
    public static final int IMAGE_MATRIX_OFFSET = 64;

    // total requires 128 bytes
}
