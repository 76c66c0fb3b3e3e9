/*
 * Logs, for debugging, the uniform values a PipelineBinding holds for a Pipeline. The method walks
 * the Pipeline's five-int uniform records, resolves each record to a float index in the binding's
 * per-block buffer, and prints mat4 values.
 */
package com.taobao.taopai.opengl;

import com.taobao.tixel.logging.Log;

import java.nio.FloatBuffer;

public class PipelineDebug
{
	private static final String TAG = "OpenGL-Debug";

	public static void doDebugUniformData(Pipeline pipeline, PipelineBinding binding, String msg)
	{
		int[] u = pipeline.uniformDescriptorList;
		// The step of 5 matches the records PipelineBuilder flattens. Slot 4 is a byte offset
		// added to the block's base offset: base 64 plus offset 16 gives float index 80/4 = 20.
		for (int i = 0; i < u.length; i += 5) {
			int block = u[i + 1];
			int count = u[i + 3];
			int type = u[i + 2];
			int location = u[i + 4];
			FloatBuffer cursor = binding.uniformBufferF[block];
			int ptr = binding.uniformBufferOffset[block];
			int index = (ptr + location) / Float.BYTES;
			Log.fv(TAG, "%s: block=%d base=%d offset=%d index=%d count=%d", msg, block, ptr, location, index, count);
			// Only mat4 data is printed, and any other type logs just the header line.
			switch (type) {
			case 0x8B5C: // mat4
				doDebugMatrix(cursor, index, count);
				break;
			}
		}
	}

	static void doDebugMatrix(FloatBuffer cursor, int index, int count)
	{
		for (int m = 0; m < count; ++m) {
			Log.fv(TAG, "mat4 %d of %d", m, count);
			for (int i = 0; i < 4; ++i) {
				// Line i reads floats i, i+4, i+8 and i+12 of matrix m, so for column-major data
				// each logged line is one matrix row.
				int r = m * 4 * 4 + index + i;
				float a0 = cursor.get(r + 4 * 0);
				float a1 = cursor.get(r + 4 * 1);
				float a2 = cursor.get(r + 4 * 2);
				float a3 = cursor.get(r + 4 * 3);
				Log.fv(TAG, "%.2f %.2f %.2f %.2f", a0, a1, a2, a3);
			}
		}
	}
}
