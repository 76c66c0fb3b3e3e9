/*
 * Holds one pipeline with its bindings and vertex buffer and draws a quad with them. The setters
 * without "do" post their change to the DefaultCommandQueue, so changes and draws queued from any
 * thread apply in posting order on the GL thread; the do methods change state at once and must run
 * on that thread. enqueue posts doDrawAndCommit, which makes the output current, binds everything
 * through doBindPipeline, draws, then commits. doClear and doUpdateSampler are static and work
 * without an instance.
 */
package com.taobao.taopai.opengl;

import android.opengl.GLES20;

import com.taobao.taopai.tracking.Trackers;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.Arrays;

/**
 * Represents a set of transient resources that may be modified.
 */
public
class DrawPass {
    /**
     * Static flag, so after the first null texture is reported, later ones are not sent to the
     * tracker again.
     */
    private static boolean sNullTextureErrorReported;
    private final DefaultCommandQueue commandQueue;
    private final Pipeline pipeline;
    private final PipelineBinding pipelineBinding;

    /**
     * Must be set before the first draw, because doBindPipeline reads its id.
     */
    protected ArrayBuffer arrayBuffer;

    public DrawPass(DefaultCommandQueue commandQueue, Pipeline pipeline) {
        this.commandQueue = commandQueue;
        this.pipeline = pipeline;
        this.pipelineBinding = new PipelineBinding(pipeline);
    }

    public void setUniformBuffer(ByteBuffer buffer) {
        // The buffer is always bound at slot 0.
        commandQueue.enqueue(() -> pipelineBinding.setUniformBuffer(0, buffer));
    }

    public void setArrayBuffer(ArrayBuffer buffer) {
        commandQueue.enqueue(new Runnable() {
            @Override
            public void run() {
                arrayBuffer = buffer;
            }
        });
    }

    public void setSamplers(Sampler sampler) {
        commandQueue.enqueue(() -> pipelineBinding.setSamplers(sampler));
    }

    public void doSetTexture(int textureBinding, Texture texture) {
        pipelineBinding.setTexture(textureBinding, texture);
    }

    public void setTexture(int textureBinding, Texture texture) {
        commandQueue.enqueue(() -> doSetTexture(textureBinding, texture));
    }

    public void doSetTextures(Texture[] images, int firstBinding) {
        pipelineBinding.setTextures(images, firstBinding);
    }

    public void setTextures(Texture[] images, int firstBinding) {
        // Unlike setTexture, this calls the binding directly rather than going through
        // doSetTextures; both paths end in pipelineBinding.setTextures.
        commandQueue.enqueue(() -> pipelineBinding.setTextures(images, firstBinding));
    }

    public void enqueue(OutputSpec output) {
        this.commandQueue.enqueue(() -> doDrawAndCommit(output));
    }

    public void doDrawAndCommit(OutputSpec output) {
        // setCurrentSurface and commit throw unless called on the queue thread, which holds
        // because enqueue runs this method as a queued task.
        this.commandQueue.setCurrentSurface(output.output);
        doDraw(output);
        this.commandQueue.commit(output.output);
    }

    public void doDraw(OutputSpec output) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, output.framebuffer);
        GLES20.glViewport(output.viewportX, output.viewportY, output.viewportWidth, output.viewportHeight);
        doBindPipeline(pipeline, pipelineBinding, arrayBuffer);
        // Four vertices drawn as a triangle strip form one quad, so the array buffer must supply
        // at least four vertices for the pipeline's attributes.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    public static
    void doBindPipeline(Pipeline pipeline, PipelineBinding binding, ArrayBuffer arrayBuffer) {
        GLES20.glUseProgram(pipeline.id);

        final int[] uniformDescriptorList = pipeline.uniformDescriptorList;
        // Each uniform takes five ints: location, uniform-buffer index, GL type, array count and
        // byte offset.
        for (int i = 0; i < uniformDescriptorList.length; i += 5) {
            final int location    = uniformDescriptorList[i + 0];
            final int bufferIndex = uniformDescriptorList[i + 1];
            final int type        = uniformDescriptorList[i + 2];
            final int length      = uniformDescriptorList[i + 3];
            final int offset      = uniformDescriptorList[i + 4];

            FloatBuffer buffer = binding.uniformBufferF[bufferIndex];
            // Byte offsets are converted to a float index. With a buffer offset of 16 and a
            // uniform offset of 32, the position is 48/4 = 12. Offsets should be multiples of four
            // bytes, or the division truncates.
            buffer.position((binding.uniformBufferOffset[bufferIndex] + offset) / Float.BYTES);

            // Types other than these seven float kinds are skipped with no upload.
            switch (type) {
                case GLES20.GL_FLOAT:
                    GLES20.glUniform1fv(location, length, buffer);
                    break;

                case GLES20.GL_FLOAT_VEC2:
                    GLES20.glUniform2fv(location, length, buffer);
                    break;

                case GLES20.GL_FLOAT_VEC3:
                    GLES20.glUniform3fv(location, length, buffer);
                    break;

                case GLES20.GL_FLOAT_VEC4:
                    GLES20.glUniform4fv(location, length, buffer);
                    break;

                case GLES20.GL_FLOAT_MAT2:
                    GLES20.glUniformMatrix2fv(location, length, false, buffer);
                    break;

                case GLES20.GL_FLOAT_MAT3:
                    GLES20.glUniformMatrix3fv(location, length, false, buffer);
                    break;

                case GLES20.GL_FLOAT_MAT4:
                    GLES20.glUniformMatrix4fv(location, length, false, buffer);
                    break;
            }
        }

        // The i-th sampler entry pairs a texture unit enum with a target, and uses textureList[i]
        // and samplerList[i] from the binding.
        for (int i = 0; i < pipeline.samplerList.length; ++i) {
            final int[] samplerPair = pipeline.samplerList[i];
            final int textureUnit = samplerPair[0];
            final int textureTarget = samplerPair[1];

            final Texture texture = binding.textureList[i];
            final Sampler sampler = binding.samplerList[i];

            GLES20.glActiveTexture(textureUnit);

            // A missing texture is reported, and the unit keeps whatever was bound before, so the
            // draw still happens.
            if (null == texture) {
                sendNullTextureError(binding.textureList);
            } else {
                GLES20.glBindTexture(textureTarget, texture.id);
                doUpdateSampler(textureTarget, texture, sampler);
            }
        }

        // Attribute offsets are byte offsets into this bound buffer, not client pointers.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, arrayBuffer.id);
        // Each attribute takes five ints: index, component count, type, stride and byte offset.
        // Values are not normalized.
        for (int[] attribute : pipeline.attribList) {
            final int index = attribute[0];         // arg0
            final int size = attribute[1];          // arg1
            final int type = attribute[2];          // arg2
            final int stride = attribute[3];        // arg4
            final int offset = attribute[4];      // arg5
            GLES20.glEnableVertexAttribArray(index);
            GLES20.glVertexAttribPointer(index, size, type, false, stride, offset);
        }
    }

    /**
     * Resets the buffer and framebuffer bindings, the first eight attribute arrays, and TEXTURE_2D
     * on the first eight units. The active unit is left at TEXTURE7.
     */
    public static void doClear() {
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        // TODO: GL.MAX_ATTRIBUTE = 8 ?
        for (int i = 0; i < 8; ++i) {
            GLES20.glDisableVertexAttribArray(i);
        }

        // TODO: GL.MAX_TEXTURE_UNITS = 8 ?
        for (int i =  0; i < 8; ++i) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        }
    }

    public static void doUpdateSampler(Texture texture, Sampler sampler) {
        // Samplers are compared by reference, so re-applying the same object sends nothing, even
        // if its fields have changed.
        if (texture.sampler == sampler) {
            return;
        }
        // Binds first, because glTexParameteri acts on the texture bound to the target.
        GLES20.glBindTexture(texture.target, texture.id);
        doUpdateSampler(texture.target, texture, sampler);
    }

    public static void doUpdateSampler(int target, Texture texture, Sampler sampler) {
        if (texture.sampler == sampler) {
            return;
        }
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, sampler.minFilter);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, sampler.magFilter);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, sampler.wrapS);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, sampler.wrapT);
        // Caching the sampler on the texture lets later draws skip the four parameter calls.
        texture.sampler = sampler;
    }

    private static void sendNullTextureError(Texture[] textureList) {
        if (sNullTextureErrorReported) {
            return;
        }
        sNullTextureErrorReported = true;

        Trackers.TRACKER.sendMessage("NULL_TEXTURE", null, null, () -> Arrays.toString(textureList));
    }
}
