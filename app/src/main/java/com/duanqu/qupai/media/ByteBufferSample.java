/*
 * A sample that carries one fixed-capacity ByteBuffer, either direct or heap-backed. Only heap
 * buffers support array(), which AudioPlayer and the array path of ByteBufferToFramePortLink read.
 */
package com.duanqu.qupai.media;

import java.nio.ByteBuffer;

public class ByteBufferSample extends MediaSample {
    @Override
    public Object getPayload() {
        return getBuffer();
    }

    public ByteBufferSample(Group group, int samp_size, boolean direct_buffer) {
        super(group);
        if(direct_buffer){
            _Buffer = ByteBuffer.allocateDirect(samp_size);
        }else{
            _Buffer = ByteBuffer.wrap(new byte[samp_size]);
        }
    }

    public ByteBuffer getBuffer(){
        return _Buffer;
    }

    private final ByteBuffer _Buffer;
}
