// Stand-in for the outside enum Extension (com.taobao.retrovk.opengl, not served): the GL extensions that GraphicsDeviceDescription tracks, each named exactly as GL reports it.
package com.taobao.retrovk.opengl;

public enum Extension {
    GL_EXT_draw_buffers,
    GL_OES_texture_3D,
    GL_EXT_multisampled_render_to_texture
}
