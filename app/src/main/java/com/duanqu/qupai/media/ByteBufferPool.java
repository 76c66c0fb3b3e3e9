/*
 * Pools ByteBufferSamples that share one size and one kind of allocation, direct or heap.
 * initialize clears the pool only when either setting changes, so repeated calls with the same
 * values keep the pooled buffers.
 */
package com.duanqu.qupai.media;

public class ByteBufferPool extends SamplePool {

    private int     _SampleSize;

    private boolean _DirectBuffer;

    public ByteBufferPool(){

    }

    @Override
    protected MediaSample createSample() {
        return createByteBufferSample();
    }

    @Override
    protected void freeSample(MediaSample sample) {
        freeSample((ByteBufferSample)sample);
    }

    public void initialize(int sample_size, boolean direct_buffer){
        if(_SampleSize != sample_size || _DirectBuffer != direct_buffer){
            _SampleSize   = sample_size;
            _DirectBuffer = direct_buffer;

            clear();
        }
    }

    protected ByteBufferSample createByteBufferSample(){

        return new ByteBufferSample(this, _SampleSize, _DirectBuffer);
    }

    /**
     * Does nothing per sample; a buffer's memory is reclaimed once nothing references it.
     */
    protected void freeSample(ByteBufferSample sample){

    }
}
