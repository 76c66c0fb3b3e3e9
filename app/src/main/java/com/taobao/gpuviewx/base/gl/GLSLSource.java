/*
 * Holds the GLSL ES source of the program's shaders as string constants, with no state and no
 * methods, grouped as vertex shaders, single-texture fragment shaders and two-texture layer blend
 * shaders. A vertex and fragment pair links only when their varyings match by name and type.
 * VS.SIMPLE writes v_texcoord, which FILTER_ANSEL, FILTER_GEORGIA and FILTER_RETRO read.
 * MATRIX_IMAGE and TRANSFORM_IMAGE write v_tcd, which the image, matte, blur, mask and layer
 * shaders read. VS.RECTANGLE and NORMAL_FILL_COLOR write v_color for FS.RECTANGLE. Every value
 * here is a compile-time constant, FS_UTILS included, so splicing FS_UTILS into filters costs
 * nothing at run time.
 */
package com.taobao.gpuviewx.base.gl;

/**
 * 着色器源代码
 */
public final class GLSLSource {

    /**
     * Vertex shaders that pass a clip-space position and either a texture coordinate or a flat
     * colour to the fragment stage. SIMPLE and NORMAL_FILL_COLOR use a_position unchanged, so
     * callers must supply clip-space vertices. MATRIX_IMAGE scales the texture coordinate by
     * u_tcd_trans.xy and then adds .zw. For example, xy (0.5, 0.5) and zw (0.25, 0.25) map 0..1 to
     * 0.25..0.75. It also negates y after the matrix, which flips the image vertically.
     * TRANSFORM_IMAGE feeds vec4(a_texcoord, 1, 1) through u_tex_trans, so both the third and
     * fourth matrix columns are added to the coordinate.
     */
    public static class VS {

        /**
         * Simple vertex shader - straight-through
         */
        static public final String SIMPLE =
                "attribute vec4 a_position;                                                        \n" +
                        "attribute vec2 a_texcoord;                                                        \n" +
                        "varying vec2 v_texcoord;                                                          \n" +
                        "void main() {                                                                     \n" +
                        "   gl_Position = a_position;                                                      \n" +
                        "   v_texcoord = a_texcoord;                                                       \n" +
                        "}";

        /**
         * 填充色
         */
        static public final String NORMAL_FILL_COLOR =
                "attribute vec4 a_position;                                                        \n" +
                        "uniform vec4 u_color;                                                             \n" +
                        "varying vec4 v_color;                                                             \n" +
                        "void main() {                                                                     \n" +
                        "   gl_Position = a_position;                                                      \n" +
                        "   v_color = u_color;                                                             \n" +
                        "}                                                                                 \n";


        /**
         * 矩形
         */
        static public final String RECTANGLE =
                "attribute vec4 a_position;                                                        \n" +
                        "uniform mat4 u_ver_trans;                                                         \n" +
                        "uniform vec4 u_color;                                                             \n" +
                        "varying vec4 v_color;                                                             \n" +
                        "void main() {                                                                     \n" +
                        "   gl_Position = u_ver_trans * a_position;                                        \n" +
                        "   v_color = u_color;                                                             \n" +
                        "}                                                                                 \n";


        /**
         * 图像
         */
        static public final String MATRIX_IMAGE =
                "uniform mat4 u_matrix;                                                            \n" +
                        "uniform vec4 u_tcd_trans;                                                         \n" +
                        "attribute vec4 a_position;                                                        \n" +
                        "attribute vec2 a_texcoord;                                                        \n" +
                        "varying vec2 v_tcd;                                                               \n" +
                        "void main() {                                                                     \n" +
                        "   v_tcd = a_texcoord * u_tcd_trans.xy;                                           \n" +
                        "   v_tcd = v_tcd + u_tcd_trans.zw;                                                \n" +
                        "   gl_Position = u_matrix * a_position;                                           \n" +
                        "   gl_Position.y = -gl_Position.y;                                                \n" +
                        "}";

        /**
         * 图像
         */
        static public final String TRANSFORM_IMAGE =
                "uniform mat4 u_tex_trans;                                                         \n" +
                        "uniform mat4 u_ver_trans;                                                         \n" +
                        "attribute vec4 a_position;                                                        \n" +
                        "attribute vec2 a_texcoord;                                                        \n" +
                        "varying vec2 v_tcd;                                                               \n" +
                        "void main() {                                                                     \n" +
                        "   v_tcd = (u_tex_trans * vec4(a_texcoord, 1.0, 1.0)).xy;                         \n" +
                        "   gl_Position = u_ver_trans * a_position;                                        \n" +
                        "}";
    }


    /**
     * Fragment shaders. Output is premultiplied by u_alpha wherever that uniform is used, which
     * scales all four channels including rgb. This matches premultiplied-alpha blending.
     * ALPHA_MASK and the three colour filters declare u_alpha, u_level or u_pixsize without
     * reading them. The GLSL compiler may remove unused uniforms, so a location lookup for them
     * can return -1, and setting a uniform at location -1 is ignored by GL.
     */
    public static final class FS {

        /**
         * Multiplies the base colour by the overlay's alpha only; the overlay's rgb is ignored.
         * For example, base (1, 0.5, 0, 1) with overlay alpha 0.5 and u_alpha 1 gives (0.5, 0.25,
         * 0, 0.5). Both textures are sampled at the same v_tcd, so they must share one coordinate
         * space.
         */
        static public final String MATTE_DST_IN =
                "precision highp float;                                                            \n" +
                        "uniform sampler2D u_texture;                                                      \n" +
                        "uniform sampler2D u_texture_overlay;                                              \n" +
                        "uniform float u_alpha;                                                            \n" +
                        "varying vec2 v_tcd;                                                               \n" +
                        "void main()                                                                       \n" +
                        "{                                                                                 \n" +
                        "  vec4 base = texture2D(u_texture, v_tcd);                                        \n" +
                        "  vec4 overlay = texture2D(u_texture_overlay, v_tcd);                             \n" +
                        "  gl_FragColor = base * overlay.a * u_alpha;                                      \n" +
                        "}";

        /**
         * Draws a sampler2D image scaled by u_alpha. It is the counterpart of OES_IMAGE for
         * ordinary 2D textures.
         */
        static public final String NORMAL_IMAGE =
                "precision mediump float;                                                          \n" +
                        "uniform float u_alpha;                                                            \n" +
                        "uniform sampler2D u_texture;                                                      \n" +
                        "varying vec2 v_tcd;                                                               \n" +
                        "                                                                                  \n" +
                        "void main() {                                                                     \n" +
                        "    gl_FragColor = texture2D(u_texture, v_tcd) * u_alpha;                         \n" +
                        "}                                                                                 \n";


        /**
         * Same as NORMAL_IMAGE, but for external OES textures such as camera or video frames. The
         * #extension line must stay first, before any other statement, and the sampler must be
         * samplerExternalOES, or the shader fails to compile. The bound texture must use the
         * GL_TEXTURE_EXTERNAL_OES target.
         */
        static public final String OES_IMAGE =
                "#extension GL_OES_EGL_image_external : require                                    \n" +
                        "precision mediump float;                                                          \n" +
                        "uniform float u_alpha;                                                            \n" +
                        "uniform samplerExternalOES u_texture;                                             \n" +
                        "varying vec2 v_tcd;                                                               \n" +
                        "                                                                                  \n" +
                        "void main() {                                                                     \n" +
                        "    gl_FragColor = texture2D(u_texture, v_tcd) * u_alpha;                         \n" +
                        "}                                                                                 \n";


        /**
         * 高斯模糊中的纵向模糊
         */
        static public final String FILTER_GAUSSIAN_BLUR_V_NEW =
                "precision highp float;                                                            \n" +
                        "uniform vec2 u_pixsize;                                                           \n" +
                        "uniform float u_alpha;                                                            \n" +
                        "uniform float u_intensity;                                                        \n" +
                        "uniform sampler2D u_texture;                                                      \n" +
                        "varying vec2 v_tcd;                                                               \n" +
                        "                                                                                  \n" +
                        "const vec4 gua1 = vec4(0.042463, 0.047742, 0.052846, 0.057588);                   \n" +
                        "const vec4 gua2 = vec4(0.061783, 0.065256, 0.067855, 0.069464);                   \n" +
                        "const float center = 0.070009;                                                    \n" +
                        "                                                                                  \n" +
                        "void main() {                                                                     \n" +
                        "    float dy = u_pixsize.y * u_intensity;                                         \n" +
                        "    vec2 coord = vec2(v_tcd.x, v_tcd.y - dy * 8.0);                               \n" +
                        "    vec4 color = texture2D(u_texture, v_tcd) * center;                            \n" +
                        "                                                                                  \n" +
                        "    color += texture2D(u_texture, coord) * gua1.x; coord.y += dy;                 \n" +
                        "    color += texture2D(u_texture, coord) * gua1.y; coord.y += dy;                 \n" +
                        "    color += texture2D(u_texture, coord) * gua1.z; coord.y += dy;                 \n" +
                        "    color += texture2D(u_texture, coord) * gua1.w; coord.y += dy;                 \n" +
                        "    color += texture2D(u_texture, coord) * gua2.x; coord.y += dy;                 \n" +
                        "    color += texture2D(u_texture, coord) * gua2.y; coord.y += dy;                 \n" +
                        "    color += texture2D(u_texture, coord) * gua2.z; coord.y += dy;                 \n" +
                        "    color += texture2D(u_texture, coord) * gua2.w; coord.y += dy;                 \n" +
                        "    coord.y += dy;                                                                \n" +
                        "    color += texture2D(u_texture, coord) * gua2.w; coord.y += dy;                 \n" +
                        "    color += texture2D(u_texture, coord) * gua2.z; coord.y += dy;                 \n" +
                        "    color += texture2D(u_texture, coord) * gua2.y; coord.y += dy;                 \n" +
                        "    color += texture2D(u_texture, coord) * gua2.x; coord.y += dy;                 \n" +
                        "    color += texture2D(u_texture, coord) * gua1.w; coord.y += dy;                 \n" +
                        "    color += texture2D(u_texture, coord) * gua1.z; coord.y += dy;                 \n" +
                        "    color += texture2D(u_texture, coord) * gua1.y; coord.y += dy;                 \n" +
                        "    color += texture2D(u_texture, coord) * gua1.x; coord.y += dy;                 \n" +
                        "    gl_FragColor = color * u_alpha;                                               \n" +
                        "}";


        /**
         * 高斯模糊中的横向模糊
         */
        static public final String FILTER_GAUSSIAN_BLUR_H_NEW =
                "precision highp float;                                                            \n" +
                        "uniform vec2 u_pixsize;                                                           \n" +
                        "uniform float u_alpha;                                                            \n" +
                        "uniform float u_intensity;                                                        \n" +
                        "uniform sampler2D u_texture;                                                      \n" +
                        "varying vec2 v_tcd;                                                               \n" +
                        "                                                                                  \n" +
                        "const vec4 gua1 = vec4(0.042463, 0.047742, 0.052846, 0.057588);                   \n" +
                        "const vec4 gua2 = vec4(0.061783, 0.065256, 0.067855, 0.069464);                   \n" +
                        "const float center = 0.070009;                                                    \n" +
                        "                                                                                  \n" +
                        "void main() {                                                                     \n" +
                        "    float dx = u_pixsize.x * u_intensity;                                         \n" +
                        "    vec2 coord = vec2(v_tcd.x - dx * 8.0, v_tcd.y);                               \n" +
                        "    vec4 color = texture2D(u_texture, v_tcd) * center;                            \n" +
                        "                                                                                  \n" +
                        "    color += texture2D(u_texture, coord) * gua1.x; coord.x += dx;                 \n" +
                        "    color += texture2D(u_texture, coord) * gua1.y; coord.x += dx;                 \n" +
                        "    color += texture2D(u_texture, coord) * gua1.z; coord.x += dx;                 \n" +
                        "    color += texture2D(u_texture, coord) * gua1.w; coord.x += dx;                 \n" +
                        "    color += texture2D(u_texture, coord) * gua2.x; coord.x += dx;                 \n" +
                        "    color += texture2D(u_texture, coord) * gua2.y; coord.x += dx;                 \n" +
                        "    color += texture2D(u_texture, coord) * gua2.z; coord.x += dx;                 \n" +
                        "    color += texture2D(u_texture, coord) * gua2.w; coord.x += dx;                 \n" +
                        "    coord.x += dx;                                                                \n" +
                        "    color += texture2D(u_texture, coord) * gua2.w; coord.x += dx;                 \n" +
                        "    color += texture2D(u_texture, coord) * gua2.z; coord.x += dx;                 \n" +
                        "    color += texture2D(u_texture, coord) * gua2.y; coord.x += dx;                 \n" +
                        "    color += texture2D(u_texture, coord) * gua2.x; coord.x += dx;                 \n" +
                        "    color += texture2D(u_texture, coord) * gua1.w; coord.x += dx;                 \n" +
                        "    color += texture2D(u_texture, coord) * gua1.z; coord.x += dx;                 \n" +
                        "    color += texture2D(u_texture, coord) * gua1.y; coord.x += dx;                 \n" +
                        "    color += texture2D(u_texture, coord) * gua1.x; coord.x += dx;                 \n" +
                        "    gl_FragColor = color * u_alpha;                                               \n" +
                        "}";


        /**
         * Builds white pixels whose alpha comes from the source's red channel. u_alpha is declared
         * but not applied. A single-channel mask stored in red, such as a luminance or red-only
         * texture, becomes a white coverage mask. The rgb stays 1 and is not premultiplied.
         */
        static public final String ALPHA_MASK =
                "precision mediump float;                                                          \n" +
                        "uniform float u_alpha;                                                            \n" +
                        "uniform sampler2D u_texture;                                                      \n" +
                        "varying vec2 v_tcd;                                                               \n" +
                        "void main() {                                                                     \n" +
                        "    gl_FragColor = vec4(1.0, 1.0, 1.0, texture2D(u_texture, v_tcd).r);            \n" +
                        "}";

        /**
         * Pairs with VS.RECTANGLE or VS.NORMAL_FILL_COLOR. The flat colour is multiplied by
         * u_alpha across all channels. For example, (1, 0, 0, 1) with u_alpha 0.5 gives (0.5, 0,
         * 0, 0.5).
         */
        static public final String RECTANGLE =
                "precision mediump float;                                                          \n" +
                        "uniform float u_alpha;                                                            \n" +
                        "varying vec4 v_color;                                                             \n" +
                        "                                                                                  \n" +
                        "void main() {                                                                     \n" +
                        "    gl_FragColor = v_color * u_alpha;                                             \n" +
                        "}                                                                                 \n";


        /**
         * GLSL helper functions that are pasted as text into filter shaders. They must come after
         * the precision statement and before main in every shader that uses them. Because they are
         * joined by plain string concatenation, any name defined here, such as PI, brightness or
         * overlay, must not also be declared in the host shader. brightness takes va in [-2, 2].
         * It halves va: a negative value darkens towards black, and a positive value lifts towards
         * white. For example, color 0.4 with va 1 gives 0.4 + 0.6 * 0.5 = 0.7. contrast scales
         * values around 0.5 by tan((va + 1) * PI / 4). va = 0 gives a slope of 1 (no change), and
         * values of va approaching 1 push the slope towards infinity. The result is capped at 1
         * but not floored at 0. screenPixelComponent screens the mask, scaled by alpha, over the
         * image. overlay multiplies the underlay by alpha and then blends it with the overlay
         * component.
         */
        public static final String FS_UTILS =
                "const float PI = 3.1415926;                                                           \n" +
                        "                                                                                      \n" +
                        "vec4 brightness(vec4 color, float va) {                                               \n" +
                        "     float scaled = va / 2.0;                                                         \n" +
                        "     if (scaled < 0.0) {                                                              \n" +
                        "         return color * (1.0 + scaled);                                               \n" +
                        "     } else {                                                                         \n" +
                        "         return color + ((1.0 - color) * scaled);                                     \n" +
                        "     }                                                                                \n" +
                        "}                                                                                     \n" +
                        "                                                                                      \n" +
                        "vec4 contrast(vec4 color, float va) {                                                 \n" +
                        "    return min(vec4(1.0), ((color - 0.5) * (tan((va + 1.0) * PI / 4.0) ) + 0.5));     \n" +
                        "}                                                                                     \n" +
                        "                                                                                      \n" +
                        "vec4 screenPixelComponent(vec4 maskPixel, float alpha, vec4 imagePixel) {             \n" +
                        "return 1.0 - (1.0 - (maskPixel * alpha)) * (1.0 - imagePixel);                        \n" +
                        "}                                                                                     \n" +
                        "                                                                                      \n" +
                        "vec4 overlay(vec4 overlayComponent, vec4 underlayComponent, float alpha) {            \n" +
                        "    vec4 underlay = underlayComponent * alpha;                                        \n" +
                        "    return underlay * (underlay + (2.0 * overlayComponent * (1.0 - underlay)));       \n" +
                        "}";


        /**
         * Black-and-white filter. Luma uses weights 0.299, 0.587 and 0.114, with a 0 weight so
         * alpha is ignored. An S-curve is then applied that meets itself at g = 0.5, where v =
         * 0.5. For example, g = 0.25 gives 2 * 0.0625 = 0.125, and g = 0.75 gives 1 - 2 * 0.0625 =
         * 0.875. Source alpha is kept.
         */
        public static final String FILTER_ANSEL =
                "precision mediump float;                                                          \n" +
                        "uniform float u_level;                                                            \n" +
                        "uniform vec2 u_pixsize;                                                           \n" +
                        "uniform sampler2D u_texture;                                                      \n" +
                        "varying vec2 v_texcoord;                                                          \n" +
                        "                                                                                  \n" +
                        "const vec4 gray = vec4(0.299, 0.587, 0.114, 0.0);                                 \n" +
                        "                                                                                  \n" +
                        "void main() {                                                                     \n" +
                        "    vec4 color = texture2D(u_texture, v_texcoord);                                \n" +
                        "    float g = dot(color, gray);                                                   \n" +
                        "    float v;                                                                      \n" +
                        "    if (g > 0.5) {                                                                \n" +
                        "        v = 1.0 - g;                                                              \n" +
                        "        v = 1.0 - v * v * 2.0;                                                    \n" +
                        "    } else {                                                                      \n" +
                        "        v = 2.0 * g * g;                                                          \n" +
                        "    }                                                                             \n" +
                        "    gl_FragColor = vec4(v, v, v, color.a);                                        \n" +
                        "}";


        /**
         * FS_UTILS is spliced in here so that brightness and contrast are defined before main
         * calls them. alpha is saved first, because brightness, contrast and the final multiply by
         * adjust (whose w is 0) would otherwise change or zero color.a. It is restored just before
         * output.
         */
        public static final String FILTER_GEORGIA =
                "precision mediump float;                                                          \n" +
                        "uniform float u_level;                                                            \n" +
                        "uniform vec2 u_pixsize;                                                           \n" +
                        "uniform sampler2D u_texture;                                                      \n" +
                        "varying vec2 v_texcoord;                                                          \n" +
                        "                                                                                  \n" +
                        "const vec4 adjust = vec4(0.981, 0.862, 0.686, 0.0);                               \n" +
                        "                                                                       \n" +
                        FS_UTILS +
                        "void main() {                                                                     \n" +
                        "    vec4 color = texture2D(u_texture, v_texcoord);                                \n" +
                        "    float alpha = color.a;                                                        \n" +
                        "                                                                                  \n" +
                        "    color = brightness(color, 0.4724);                                            \n" +
                        "    color = contrast(color, 0.3149);                                              \n" +
                        "                                                                                  \n" +
                        "    color.g = color.g * 0.87 + 0.13;                                              \n" +
                        "    color.b = color.b * 0.439 + 0.561;                                            \n" +
                        "    color *= adjust;                                                              \n" +
                        "    color.a = alpha;                                                              \n" +
                        "    gl_FragColor = color;                                                         \n" +
                        "}";


        /**
         * Alpha is saved first and restored at the end because the multiply by a vector with w = 0
         * zeroes color.a. The order is fixed: grey overlay, then tint, then two screen passes.
         * Each step feeds the next, so reordering them changes the resulting colour.
         */
        public static final String FILTER_RETRO =
                "precision mediump float;                                                          \n" +
                        "uniform float u_level;                                                            \n" +
                        "uniform vec2 u_pixsize;                                                           \n" +
                        "uniform sampler2D u_texture;                                                      \n" +
                        "varying vec2 v_texcoord;                                                          \n" +
                        "                                                                                  \n" +
                        "const vec4 gray = vec4(0.299, 0.587, 0.114, 0.0);                                 \n" +
                        "                                                                       \n" +
                        FS_UTILS +
                        "void main() {                                                                     \n" +
                        "    vec4 color = texture2D(u_texture, v_texcoord);                                \n" +
                        "    float alpha = color.a;                                                        \n" +
                        "    float g = dot(color, gray);                                                   \n" +
                        "    color = overlay(vec4(g), color, 1.0);                                         \n" +
                        "    color = color * vec4(0.984, 0.949, 0.639, 0.0) * 0.588235;                    \n" +
                        "    color = screenPixelComponent(vec4(0.909, 0.396, 0.702, 0.0), 0.2, color);     \n" +
                        "    color = screenPixelComponent(vec4(0.035, 0.286, 0.914, 0.0), 0.168627, color);\n" +
                        "    color.a = alpha;                                                              \n" +
                        "    gl_FragColor = color;                                                         \n" +
                        "}";


        /**
         * Rotational blur about u_center, applied only inside u_radius. y is multiplied by
         * u_aspect so the distance is measured in square units, and the sample is divided back by
         * yScale before lookup. newY is clamped to [0, u_aspect], which is the scaled height,
         * rather than to [0, 1]. There are 10 samples, each advanced by 0.00034907 * u_amount
         * radians. For example, u_amount 100 steps 0.0349 radians per sample, about 0.35 radians
         * in total. The loop starts at angle plus one step, so the blur trails to one side instead
         * of being centred. Pixels outside the radius are copied unblurred. u_aspect must not be
         * 0, because yScale divides by it.
         */
        public static final String FILTER_RADIAL_BLUR =
                "precision highp float;                                                         \n" +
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


    public static final class LAYER_MODE_FS {

        static public final String NORMAL =
                "precision mediump float;                                                                                                                  \n" +
                        "uniform sampler2D u_texture_0;\n" +
                        "uniform sampler2D u_texture_1;                                                          \n" +
                        "varying vec2 v_tcd;                                                               \n" +
                        "                                                                                  \n" +
                        "void main() {                                                                     \n" +
                        "    vec4 I = texture2D(u_texture_0, v_tcd);\n" +
                        "    vec4 M = texture2D(u_texture_1, v_tcd);\n" +
                        "\n" +
                        "    gl_FragColor = vec4(I.rgb * (1.0 - M.a) + M.rgb * M.a, 1.0);\n" +
                        "}";


        /**
         * Multiply blend. For example, I 0.8 with M 0.5 at M.a 1 gives 0.4.
         */
        static public final String MUTIPLY =
                "precision mediump float;                                                                                                                  \n" +
                        "uniform sampler2D u_texture_0;\n" +
                        "uniform sampler2D u_texture_1;                                                          \n" +
                        "varying vec2 v_tcd;\n\n" +
                        "void main() {                                                                     \n" +
                        "    vec4 I = texture2D(u_texture_0, v_tcd);\n" +
                        "    vec4 M = texture2D(u_texture_1, v_tcd);\n\n" +
                        "    vec3 blend = I.rgb * M.rgb;\n\n" +
                        "    gl_FragColor = vec4(I.rgb * (1.0 - M.a) + blend * M.a, 1.0);\n" +
                        "}";


        /**
         * Screen blend, which never darkens. For example, I 0.5 with M 0.5 gives 1 - 0.25 = 0.75.
         */
        static public final String SCREEN =
                "precision mediump float;                                                                                                                  \n" +
                        "uniform sampler2D u_texture_0;\n" +
                        "uniform sampler2D u_texture_1;                                                          \n" +
                        "varying vec2 v_tcd;\n\n" +
                        "void main() {                                                                     \n" +
                        "    vec4 I = texture2D(u_texture_0, v_tcd);\n" +
                        "    vec4 M = texture2D(u_texture_1, v_tcd);\n\n" +
                        "    vec3 blend = 1.0 - (1.0 - M.rgb) * (1.0 - I.rgb);\n\n" +
                        "    gl_FragColor = vec4(I.rgb * (1.0 - M.a) + blend * M.a, 1.0);\n" +
                        "}";


        /**
         * Colour dodge. When M.rgb is 1, the divide is by zero. The min to 1.0 bounds the result
         * only when the GPU returns infinity, and GLSL ES does not define that result.
         */
        static public final String DODGE =
                "precision mediump float;                                                                                                                  \n" +
                        "uniform sampler2D u_texture_0;\n" +
                        "uniform sampler2D u_texture_1;                                                          \n" +
                        "varying vec2 v_tcd;\n\n" +
                        "void main() {                                                                     \n" +
                        "    vec4 I = texture2D(u_texture_0, v_tcd);\n" +
                        "    vec4 M = texture2D(u_texture_1, v_tcd);\n\n" +
                        "    vec3 blend = min(I.rgb / (1.0 - M.rgb), 1.0);\n\n" +
                        "    gl_FragColor = vec4(I.rgb * (1.0 - M.a) + blend * M.a, 1.0);\n" +
                        "}";


        /**
         * Colour burn. When M.rgb is 0, the divide is by zero. The max with 0 bounds the result
         * only if the GPU returns negative infinity, which GLSL ES does not guarantee.
         */
        static public final String COLOR_BURN =
                "precision mediump float;                                                                                                                  \n" +
                        "uniform sampler2D u_texture_0;\n" +
                        "uniform sampler2D u_texture_1;                                                          \n" +
                        "varying vec2 v_tcd;\n\n" +
                        "void main() {                                                                     \n" +
                        "    vec4 I = texture2D(u_texture_0, v_tcd);\n" +
                        "    vec4 M = texture2D(u_texture_1, v_tcd);\n\n" +
                        "    vec3 blend = max(1.0 - (1.0 - I.rgb) / M.rgb, 0.0);\n\n" +
                        "    gl_FragColor = vec4(I.rgb * (1.0 - M.a) + blend * M.a, 1.0);\n" +
                        "}";


        /**
         * Linear add, capped at 1 per channel. For example, 0.7 + 0.6 gives 1.0.
         */
        static public final String ADD =
                "precision mediump float;                                                                                                                  \n" +
                        "uniform sampler2D u_texture_0;\n" +
                        "uniform sampler2D u_texture_1;                                                          \n" +
                        "varying vec2 v_tcd;\n\n" +
                        "void main() {                                                                     \n" +
                        "    vec4 I = texture2D(u_texture_0, v_tcd);\n" +
                        "    vec4 M = texture2D(u_texture_1, v_tcd);\n\n" +
                        "    vec3 blend = min(I.rgb + M.rgb, 1.0);\n\n" +
                        "    gl_FragColor = vec4(I.rgb * (1.0 - M.a) + blend * M.a, 1.0);\n" +
                        "}";


        /**
         * Lighten keeps the brighter of the two layers in each channel.
         */
        static public final String LIGHTEN =
                "precision mediump float;                                                                                                                  \n" +
                        "uniform sampler2D u_texture_0;\n" +
                        "uniform sampler2D u_texture_1;                                                          \n" +
                        "varying vec2 v_tcd;\n\n" +
                        "void main() {                                                                     \n" +
                        "    vec4 I = texture2D(u_texture_0, v_tcd);\n" +
                        "    vec4 M = texture2D(u_texture_1, v_tcd);\n\n" +
                        "    vec3 blend = max(I.rgb, M.rgb);\n\n" +
                        "    gl_FragColor = vec4(I.rgb * (1.0 - M.a) + blend * M.a, 1.0);\n" +
                        "}";


        /**
         * Darken keeps the darker of the two layers in each channel.
         */
        static public final String DARKEN_ONLY =
                "precision mediump float;                                                                                                                  \n" +
                        "uniform sampler2D u_texture_0;\n" +
                        "uniform sampler2D u_texture_1;                                                          \n" +
                        "varying vec2 v_tcd;\n\n" +
                        "void main() {                                                                     \n" +
                        "    vec4 I = texture2D(u_texture_0, v_tcd);\n" +
                        "    vec4 M = texture2D(u_texture_1, v_tcd);\n\n" +
                        "    vec3 blend = min(I.rgb, M.rgb);\n\n" +
                        "    gl_FragColor = vec4(I.rgb * (1.0 - M.a) + blend * M.a, 1.0);\n" +
                        "}";
    }
}
