/*
 * These are the GLSL ES sources for the lens pass. The vertex shader passes mesh positions
 * straight through as clip coordinates, which are already in the range -1 to 1, and forwards the
 * vignette and three texture coordinates. The attribute names must match those in
 * DistortionMesh.createVBO().
 */
package com.alibaba.ais.vrsdk.vrbase.distortion;

public class DistortionShader {
    public static final String VERTEX_SHADER =
            "attribute vec2 position;\n" +
                    "    attribute float vignette;\n" +
                    "    attribute vec2 redTextureCoord;\n" +
                    "    attribute vec2 greenTextureCoord;\n" +
                    "    attribute vec2 blueTextureCoord;\n" +
                    "    varying vec2 vRedTextureCoord;\n" +
                    "    varying vec2 vBlueTextureCoord;\n" +
                    "    varying vec2 vGreenTextureCoord;\n" +
                    "    varying float vVignette;\n" +
                    "    void main() {\n" +
                    "    gl_Position = vec4(position, 0.0, 1.0);\n" +
                    "    vRedTextureCoord = redTextureCoord;\n" +
                    "    vGreenTextureCoord = greenTextureCoord;\n" +
                    "    vBlueTextureCoord = blueTextureCoord;\n" +
                    "    vVignette = vignette;\n" +
                    "    }\n";

    /**
     * Samples one texture three times, taking red, green and blue each from its own coordinate.
     * All four components, alpha included, are scaled by the vignette. texSampler is set to unit
     * 0.
     */
    public static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
                    "    varying vec2 vRedTextureCoord;\n" +
                    "    varying vec2 vBlueTextureCoord;\n" +
                    "    varying vec2 vGreenTextureCoord;\n" +
                    "    varying float vVignette;\n" +
                    "    uniform sampler2D texSampler;\n" +
                    "    void main() {\n" +
                    "    gl_FragColor = vVignette * vec4(texture2D(texSampler, vRedTextureCoord).r,\n" +
                    "    texture2D(texSampler, vGreenTextureCoord).g,\n" +
                    "    texture2D(texSampler, vBlueTextureCoord).b, 1.0);\n" +
                    "    }\n";
}
