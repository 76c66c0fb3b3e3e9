/*
 * GLSL ES source strings for three shader pairs. The first pair is for video and samples an
 * external OES texture; it is shared by sphere and cube shapes. The second pair is for image
 * spheres with 2D textures, and the third is for image cubes with cube maps. Attribute and uniform
 * names match those that Geometry.genHandler looks up.
 */
package com.alibaba.ais.vrsdk.panovr.common.geometry;

/**
 * Define common shader for graph rendering
 */
public class Shader {
    /**
     * Needs the GL_OES_EGL_image_external extension for samplerExternalOES. blendRatio fades
     * toward opaque black: 0 shows the frame, 1 gives black, and 0.5 gives half of each.
     */
    public static final String VIDEO_SPHERE_AND_CUBE_FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n" +
                    "precision mediump float;\n" +
                    "uniform samplerExternalOES texSampler;\n" +
                    "uniform float blendRatio;\n" +
                    "uniform float alphaRatio;\n" +
                    "varying vec2 vTexCoord;\n" +
                    "void main() {\n" +
                    "vec4 color;\n" +
                    "vec4 bgcolor;\n" +
                    "bgcolor = vec4(0, 0, 0, 1.0);\n" +
                    "  gl_FragColor = mix(texture2D(texSampler, vTexCoord), bgcolor, blendRatio);\n" +
                    "}\n";

    /**
     * texCoord is a vec4 fed two floats, so GL fills z with 0 and w with 1, which lets the
     * translation part of uSTMatrix apply to the coordinates.
     */
    public static final String VIDEO_SPHERE_AND_CUBE_VERTEX_SHADER =
            "uniform mat4 uMVPMatrix;"+
                    "uniform mat4 uSTMatrix;" +
                    "attribute vec4 vPosition;" +
                    "attribute vec4 texCoord;" +
                    "varying vec2 vTexCoord;\n" +
                    "void main() { gl_Position = uMVPMatrix * vPosition; vTexCoord = (uSTMatrix * texCoord).xy;" +
                    "}";

    /**
     * uSTMatrix is declared but not applied. Instead y is flipped, so a texCoord.y of 0.25 becomes
     * 0.75.
     */
    public static final String IMAGE_SPHERE_VERTEX_SHADER =
            "precision mediump float;" +
                    "uniform mat4 uMVPMatrix;" +
                    "uniform mat4 uSTMatrix;" +
                    "attribute vec4 vPosition;" +
                    "attribute vec4 texCoord;" +
                    "varying vec2 vTexCoord;\n" +
                    "void main() { gl_Position = uMVPMatrix * vPosition; vTexCoord.x = texCoord.x; vTexCoord.y = 1.0 - texCoord.y;" +
                    "}";

    /**
     * An exact 0 or 1 takes a single sample; any other value blends, e.g. 0.3 gives 70%
     * texSampler0 and 30% texSampler1. alphaRatio then scales all four channels, so 0.5 halves
     * both rgb and alpha.
     */
    public static final String IMAGE_SPHERE_FRAGMENT_SHADER =
            "precision mediump float;\n" +
                    "uniform sampler2D texSampler0;\n" +
                    "uniform sampler2D texSampler1;\n" +
                    "varying vec2 vTexCoord;\n" +
                    "uniform float blendRatio;\n" +
                    "uniform float alphaRatio;\n" +
                    "void main() {\n" +
                    "vec4 color;\n" +
                    "if (0.0 == blendRatio)\n" +
                    " color = texture2D(texSampler0, vTexCoord);\n" +
                    "else if (1.0 == blendRatio)\n" +
                    " color = texture2D(texSampler1, vTexCoord);\n" +
                    "else\n" +
                    "  color = mix(texture2D(texSampler0, vTexCoord), texture2D(texSampler1, vTexCoord), blendRatio);\n" +
                    "color = color * alphaRatio;\n" +
                    "gl_FragColor = color;\n" +
                    "}\n";

    /**
     * The cube-map direction is the object-space vertex position with z negated. There is no
     * texCoord attribute here.
     */
    public static final String IMAGE_CUBE_VERTEX_SHADER =
            "uniform mat4 uMVPMatrix;" +
                    "uniform mat4 uSTMatrix;" +
                    "attribute vec4 vPosition;" +
                    "varying vec3 vTexCoord;\n" +
                    "void main() { gl_Position = uMVPMatrix * vPosition; vTexCoord = vPosition.xyz; vTexCoord.z = -vTexCoord.z;" +
                    "}";


    /**
     * The blending is the same as in the sphere shader, but alphaRatio scales only the alpha
     * channel and leaves rgb unchanged.
     */
    public static final String IMAGE_CUBE_FRAGMENT_SHADER =
            "precision mediump float;\n" +
                    "uniform samplerCube texSampler0;\n" +
                    "uniform samplerCube texSampler1;\n" +
                    "varying vec3 vTexCoord;\n" +
                    "uniform float blendRatio;\n" +
                    "uniform float alphaRatio;\n" +
                    "void main() {\n" +
                    "vec4 color;\n" +
                    "if (0.0 == blendRatio)\n" +
                    " color = textureCube(texSampler0, vTexCoord);\n" +
                    "else if (1.0 == blendRatio)\n" +
                    " color = textureCube(texSampler1, vTexCoord);\n" +
                    "else\n" +
                    "  color = mix(textureCube(texSampler0, vTexCoord), textureCube(texSampler1, vTexCoord), blendRatio);\n" +
                    "color.a = color.a * alphaRatio;\n" +
                    "gl_FragColor = color;\n" +
                    "}\n";

}
