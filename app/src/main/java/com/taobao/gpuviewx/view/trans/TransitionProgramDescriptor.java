/*
 * Supplies the shader sources and uniform names for one Transition's GL program. A fixed vertex
 * shader passes a quad through the MVP matrix. A fixed fragment prelude declares the two input
 * textures and the progress and ratio uniforms, and it calls a transition(vec2) function that only
 * the appended Transition string defines. TransitionRender looks up attribute and uniform
 * locations using these constants.
 */
package com.taobao.gpuviewx.view.trans;

import com.taobao.gpuviewx.base.gl.program.IGLProgramDescriptor;

public class TransitionProgramDescriptor implements IGLProgramDescriptor {

    /**
     * Each name matches a declaration in the shader sources below. A mismatch would make the
     * location lookups in TransitionRender fail.
     */
    public static final String U_MATRIX = "u_MVPMatrix";
    public static final String A_POSITION = "a_Position";
    public static final String A_TEXTURE_COORDINATES = "a_TextureCoordinates";
    public static final String U_INPUT_TEXTURE = "u_InputTexture";
    public static final String U_INPUT_TEXTURE2 = "u_InputTexture2";
    public static final String U_PROGRESS = "progress";
    public static final String U_RATIO = "ratio";
    public static final String U_RATIO_2 = "ratio2";
    private Transition mTransition;

    public TransitionProgramDescriptor(Transition transImpl) {
        mTransition = transImpl;
    }

    /**
     * Copies the texture coordinates to the varying unchanged and transforms each position by
     * u_MVPMatrix.
     */
    public static final String TRANS_MAIN_V = "" +
            "attribute vec4 a_Position;"
            + "\n"
            + "attribute vec2 a_TextureCoordinates;"
            + "\n"
            + "uniform mat4 u_MVPMatrix; "
            + "\n"
            + "varying vec2 v_TextureCoordinates;"
            + "\n"
            + "\n"
            + "void main() {"
            + "\n"
            + "    v_TextureCoordinates = a_TextureCoordinates;"
            + "\n"
            + "    gl_Position = u_MVPMatrix * a_Position;"
            + "\n"
            + "}";

    /**
     * getFromColor flips y before sampling the outgoing texture. getToColor first scales
     * coordinates around the centre to fit the incoming texture's aspect. With ratio 16/9 and
     * ratio2 1, the scale is (1, 0.5625), so y from 0 to 1 samples roughly 0.22 to 0.78 of the
     * incoming frame.
     */
    public static final String TRANS_MAIN_F = "" +
            "precision mediump float;"
            + "\n\n" +
            "uniform sampler2D u_InputTexture;"
            + "\n" +
            "uniform sampler2D u_InputTexture2;"
            + "\n" +
            "uniform float progress;"
            + "\n" +
            "uniform float ratio;"
            + "\n" +
            "uniform float ratio2;"
            + "\n\n" +
            "varying vec2 v_TextureCoordinates;"
            + "\n\n" +
            "vec4 transition (vec2 p);"
            + "\n\n" +
            "void main() {"
            + "\n" +
            "    gl_FragColor = transition(v_TextureCoordinates);"
            + "\n" +
            "}"
            + "\n\n" +
            "vec4 getFromColor(vec2 coordinate) {"
            + "\n" +
            "    return texture2D(u_InputTexture, vec2(coordinate.x, 1.0 - coordinate.y));"
            + "\n" +
            "}"
            + "\n\n" +
            "vec4 getToColor(vec2 coordinate) {"
            + "\n" +
            "    vec2 adjustedCoor = 0.5 + (coordinate - 0.5) * vec2(min(ratio / ratio2, 1.0), min(ratio2 / ratio, 1.0));"
            + "\n" +
            "    vec2 sampleCoor = vec2(adjustedCoor.x, 1.0 - adjustedCoor.y);"
            + "\n" +
            "    return texture2D(u_InputTexture2, sampleCoor);"
            + "\n" +
            "}";

    @Override
    public String getVertexShaderCode() {
        return TransitionProgramDescriptor.TRANS_MAIN_V;
    }

    @Override
    public String getFragmentShaderCode() {
        // The prelude ends with the helpers and no transition body. The appended Transition string
        // must define vec4 transition(vec2 p), or the program will not link.
        return TransitionProgramDescriptor.TRANS_MAIN_F + mTransition.getTransImpl();
    }

    @Override
    public String getVerticesTransformUniformName() {
        return TransitionProgramDescriptor.U_MATRIX;
    }

    @Override
    public String getVerticesAttribName() {
        return TransitionProgramDescriptor.A_POSITION;
    }

    @Override
    public String getUniqueName() {
        return TransitionProgramDescriptor.class.getSimpleName();
    }

    @Override
    public String getAlphaUniformName() {
        // Neither shader declares an alpha uniform, so no name is reported.
        return null;
    }
}
