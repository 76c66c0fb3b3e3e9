/*
 * Describes a buffer to upload: its bind target, its size in bytes and its source data.
 */
package com.taobao.gpuviewx.base.gl.buffer;

import com.taobao.gpuviewx.base.gl.IGLObjectDescriptor;

import java.nio.Buffer;

public interface IGLBufferDescriptor extends IGLObjectDescriptor {

    int getTargetType();

    int getSize();

    Buffer getData();
}
