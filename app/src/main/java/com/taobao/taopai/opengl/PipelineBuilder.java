/*
 * Collects shader resource names and per-attribute, per-sampler and per-uniform specs in parallel
 * lists, then turns them into a Pipeline. create snapshots the lists into arrays, builds the
 * Pipeline object at once, and either builds the GL program right away or enqueues that work on a
 * DefaultCommandQueue. guardedCreate compiles only the first vertex and first fragment shader,
 * records uniform locations by index, binds each sampler uniform to its unit, and sets pipeline.id
 * last. With a queue, the returned Pipeline has no id until the queued task runs, and it never
 * gets one if the shader program fails to load.
 */
package com.taobao.taopai.opengl;

import android.opengl.GLES20;

import com.taobao.tixel.logging.Log;

import java.util.ArrayList;

/**
 * Pipeline creation must run in OpenGL thread.
 *
 */

public class PipelineBuilder
{
	private static final String TAG = "PipelineBuilder";

	/**
	 * Each name list is index-aligned with its spec list, so the call order of the add methods
	 * fixes the index the Pipeline uses for each entry.
	 */
	private final ArrayList<String> vertexShaderList = new ArrayList<String>();
	private final ArrayList<String> fragmentShaderList = new ArrayList<String>();
	private final ArrayList<String> attribNameList = new ArrayList<String>();
	private final ArrayList<int[]> attribSpecList = new ArrayList<int[]>();
	private final ArrayList<String> samplerNameList = new ArrayList<String>();
	private final ArrayList<int[]> samplerSpecList = new ArrayList<int[]>();
	private final ArrayList<String> uniformNameList = new ArrayList<String>();
	private final ArrayList<int[]> uniformSpecList = new ArrayList<int[]>();

	public PipelineBuilder addVertexShader(String resource)
	{
		vertexShaderList.add(resource);

		return this;
	}

	public PipelineBuilder addFragmentShader(String resource)
	{
		fragmentShaderList.add(resource);

		return this;
	}

	public PipelineBuilder addShader(int type, String resource)
	{
		// Any other shader type is ignored and nothing is recorded.
		switch (type) {
		case GLES20.GL_VERTEX_SHADER:
			addVertexShader(resource);
			break;
		case GLES20.GL_FRAGMENT_SHADER:
			addFragmentShader(resource);
			break;
		}

		return this;
	}

	public PipelineBuilder addAttrib(String name, int size, int type, int normalized, int stride, int offset)
	{
		attribNameList.add(name);
		// Five-int layout {size, type, normalized, stride, offset}, handed to GlUtil.buildProgram
		// as pipeline.attribList.
		attribSpecList.add(new int[] {size, type, normalized, stride, offset});

		return this;
	}

	public PipelineBuilder addSampler(int unit, int type, String name)
	{
		samplerNameList.add(name);
		// Slot 0 holds the unit number until guardedCreate replaces it with the value
		// GlUtil.toTextureUnit returns for that unit.
		samplerSpecList.add(new int[] {unit, type});

		return this;
	}

	public PipelineBuilder addUniform(int block, String name, int type, int count, int offset)
	{
		uniformNameList.add(name);
		// Fixed five-int record {-1, block, type, count, offset}; flatten relies on exactly this
		// length, and PipelineDebug reads block, type, count and offset from slots 1 to 4.
		uniformSpecList.add(new int[] {-1, block, type, count, offset});

		return this;
	}

	public PipelineBuilder addUniform(String name, int type, int count, int offset)
	{
		// Uses block 0.
		return addUniform(0, name, type, count, offset);
	}

	/**
	 * Runs the GL work on the calling thread, so the caller must already be on the OpenGL thread.
	 */
	public Pipeline doCreate(ResourceResolver resolver)
	{
		return create(null, resolver);
	}

	public Pipeline create(DefaultCommandQueue queue, ResourceResolver resolver)
	{
		// Stride 5 matches the uniform record length, so two uniforms give a 10-int array and
		// record i starts at index 5*i.
		final int[] uniformList = flatten(uniformSpecList, 5);
		final int[][] attribList = attribSpecList.toArray(new int[0][]);
		final int[][] samplerList = samplerSpecList.toArray(new int[0][]);
		final Pipeline pipeline = new Pipeline(queue, attribList, samplerList, uniformList);
		// The names are copied into arrays before the work may be deferred, so the queued task
		// sees the lists as they were at this call.
		String[] attribNames = attribNameList.toArray(new String[0]);
		String[] uniformNames = uniformNameList.toArray(new String[0]);
		String[] samplerNames = samplerNameList.toArray(new String[0]);
		String[] vertexShaders = vertexShaderList.toArray(new String[0]);
		String[] fragmentShaders = fragmentShaderList.toArray(new String[0]);

		// With a null queue the program is built synchronously on the caller's thread.
		if (null != queue) {
			queue.enqueue(() -> {
				doCreate(resolver, pipeline, vertexShaders, fragmentShaders, attribNames, samplerNames, uniformNames);
			});
		}
		else {
			doCreate(resolver, pipeline, vertexShaders, fragmentShaders, attribNames, samplerNames, uniformNames);
		}

		// When queued, this Pipeline is returned before its program exists.
		return pipeline;
	}

	/**
	 * Compile shaders and assign uniform/sampler to channel properly
	 */
	protected void doCreate(ResourceResolver resolver, Pipeline pipeline, String[] vertexShaders, String[] fragmentShaders, String[] attribNames, String[] samplerNames, String[] uniformNames)
	{
		// Any failure that reaches here is logged and rethrown. Shader load failures are handled
		// in guardedCreate and leave the pipeline without an id.
		try {
			guardedCreate(resolver, pipeline, vertexShaders, fragmentShaders, attribNames, samplerNames, uniformNames);
		}
		catch (final Throwable t) {
			Log.e(TAG, "failed to create pipeline", t);
			throw new RuntimeException("failed to create pipeline", t);
		}
	}

	/**
	 * Guarded shader composition, using the first vertex and fragment shader
	 */
	protected void guardedCreate(ResourceResolver resolver, Pipeline pipeline, String[] vertexShaders, String[] fragmentShaders, String[] attribNames, String[] samplerNames, String[] uniformNames)
			throws Throwable
	{
		final int programID;

		// A load or compile failure is logged and the method returns without setting pipeline.id.
		// This includes an empty shader list, whose [0] access throws inside this try.
		try {
			programID = GlUtil.buildProgram(
					resolver.getShaderSource(vertexShaders[0]),
					resolver.getShaderSource(fragmentShaders[0]),
					attribNames,
					pipeline.attribList);
		}
		catch (Exception e) {
			Log.e(TAG, "failed to load shader program", e);
			return;
		}

		// The program must be current for the glUniform1i calls below to apply to it.
		GLES20.glUseProgram(programID);

		// Uniform i here is the same index as uniform record i. GL returns -1 for names that are
		// not active uniforms.
		for (int i = 0; i < uniformNames.length; ++i) {
			int location = GLES20.glGetUniformLocation(programID, uniformNames[i]);
			pipeline.setUniformLocation(i, location);
		}

		// samplerList and samplerNames come from index-aligned lists, so they have the same
		// length.
		for (int i = 0; i < pipeline.samplerList.length; ++i) {
			int location = GLES20.glGetUniformLocation(programID, samplerNames[i]);
			int[] sampler = pipeline.samplerList[i];
			int channel = sampler[0];
			// The sampler uniform gets the plain unit number, for example 1, and the stored spec
			// then keeps GlUtil.toTextureUnit(1) for later binding.
			GLES20.glUniform1i(location, channel);
			sampler[0] = GlUtil.toTextureUnit(channel);
		}

		// The id is set only after every location and sampler has been set up.
		pipeline.id = programID;
	}

	private static int[] flatten(ArrayList<int[]> list, int stride)
	{
		// Returns the shared Pipeline.EMPTY_INTV array instead of allocating a new zero-length
		// one.
		if (list.isEmpty()) {
			return Pipeline.EMPTY_INTV;
		}

		final int strides = list.size();
		final int[] target = new int[strides * stride];

		for (int i = 0; i < strides; ++i) {
			final int[] a = list.get(i);
			// Copies exactly stride ints from each record, so every record must hold at least
			// stride ints.
			System.arraycopy(a, 0, target, i * stride, stride);
		}
		return target;
	}
}
