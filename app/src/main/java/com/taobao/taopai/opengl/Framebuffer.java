package com.taobao.taopai.opengl;

/**
 * A GL framebuffer object: its handle and the size it was made for.
 */
public class Framebuffer {

    public final int id;

    public int width;

    public int height;

    public Framebuffer(int id) {
        this.id = id;
    }
}
