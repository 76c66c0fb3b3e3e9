/*
 * Describes a radial blur program whose fragment shader rotates each pixel around a center and
 * averages ten samples along that arc. The getters return the uniform names for aspect, radius,
 * center and blur amount, and RadialBlurViewGroup sets those uniforms each time the program is
 * used.
 */
package com.taobao.gpuviewx.support.radial;

import com.taobao.gpuviewx.internal.descriptors.program.TransformTextureProgramDescriptor;

public class RadialBlurProgramDescriptor extends TransformTextureProgramDescriptor {

    public static final String NAME = RadialBlurProgramDescriptor.class.getName();

    @Override
    public String getUniqueName() {
        return NAME;
    }

    /**
     * The shader multiplies y coordinates by this value so distances are measured equally in both
     * directions; RadialBlurViewGroup passes height divided by width.
     */
    public String getAspectUniformName() {
        return "u_aspect";
    }

    /**
     * Integer uniform that the shader scales into the per-sample angle step, so 0 keeps every
     * sample at the pixel's own angle.
     */
    public String getBlurLevelUniformName() {
        return "u_amount";
    }

    public String getCenterUniformName() {
        return "u_center";
    }

    /**
     * Fragments farther than this distance from the center, in aspect-scaled space, are sampled
     * without blur.
     */
    public String getRadiusUniformName() {
        return "u_radius";
    }

    @Override
    public String getFragmentShaderCode() {
        // Coordinates move into a space where y spans 0 to u_aspect, so a 1080x1920 view (aspect
        // about 1.778) puts the center 0.5,0.5 at 0.5,0.889. Fragments within u_radius take ten
        // samples at angles advanced by dAngle from the pixel's own angle, each clamped to the
        // texture and scaled back to 0..1 in y, then averaged; fragments beyond the radius are
        // sampled unchanged. With the radius 2.0 set by RadialBlurViewGroup, the farthest corner
        // of that view lies about 1.02 from the center, so every fragment there is blurred. The
        // result is scaled by u_alpha.
        return "precision highp float;                                                         \n" +
                "uniform sampler2D u_texture;                                                   \n" +
                "uniform float u_aspect;                                                        \n" +
                "uniform float u_radius;                                                        \n" +
                "uniform int u_amount;                                                          \n" +
                "uniform vec2 u_center;                                                         \n" +
                "uniform float u_alpha;                                                         \n" +
                "varying vec2 v_tcd;                                                            \n" +
                "void main()                                                                    \n" +
                "{                                                                              \n" +
                "   vec2 center = vec2(u_center.x, u_center.y * u_aspect);                      \n" +
                "   vec2 xy = vec2(v_tcd.x, v_tcd.y * u_aspect);                                \n" +
                "   float yScale = 1.0/u_aspect;                                                \n" +
                "   vec2 dxy = xy - center;                                                     \n" +
                "   float r = length(dxy);                                                      \n" +
                "   vec4 color = vec4(0.);                                                      \n" +
                "   if (r<=u_radius)                                                            \n" +
                "   {                                                                           \n" +
                "      float angle = atan(dxy.y, dxy.x);                                        \n" +
                "      float dAngle = 0.00034907*float(u_amount);                               \n" +
                "      int iters = 10;                                                          \n" +
                "      for(int i=0; i<iters; i++)                                               \n" +
                "      {                                                                        \n" +
                "         angle += dAngle; float dx = r*cos(angle); float dy = r*sin(angle);    \n" +
                "         float newX = center.x + dx; float newY = center.y + dy;               \n" +
                "         newX = clamp(newX, 0.0, 1.0); newY = clamp(newY, 0.0, u_aspect);      \n" +
                "         color += texture2D(u_texture, vec2(newX, newY*yScale));               \n" +
                "      }                                                                        \n" +
                "      color /= float(iters);                                                   \n" +
                "   }                                                                           \n" +
                "   else                                                                        \n" +
                "   {                                                                           \n" +
                "      color = texture2D(u_texture, v_tcd);                                     \n" +
                "   }                                                                           \n" +
                "   gl_FragColor = color * u_alpha;                                             \n" +
                "}";
    }
}
