/*
 * Converts a reference-counted YUV frame to an ARGB bitmap on a background thread with
 * RenderScript, can crop and rotate it, and then compresses it to a file or a byte array. Callers
 * set the input, crop, rotation, output format and path before executing the task. doInBackground
 * publishes the converted bitmap as progress and then returns the File, the byte array, or the
 * Exception that stopped it.
 */
package com.taobao.taopai.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicYuvToRGB;
import android.renderscript.Type;

import com.taobao.taopai.ref.AtomicRefCounted;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

public class BitmapExportTask extends AsyncTask<Void,Bitmap,Object>
{
	private final Context context;
	/**
	 * An empty rect stands for the whole frame.
	 */
	private final Rect crop = new Rect();
	private AtomicRefCounted<ByteBuffer> image;
	private int width;
	private int height;
	private int format;
	/**
	 * Rotation is in degrees; 90 and 270 swap the output width and height.
	 */
	private int rotation = 0;
	private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
	private int quality = 100;
	private File outputPath;


	public BitmapExportTask(Context context)
	{
		// Only the application context is kept, so the task never holds on to the caller's
		// activity.
		this.context = context.getApplicationContext();
	}

	public void setInput(AtomicRefCounted<ByteBuffer> image, int width, int height, int format)
	{
		this.image = image;
		this.width = width;
		this.height = height;
		this.format = format;
	}

	public void setCrop(int left, int top, int right, int bottom)
	{
		crop.set(left, top, right, bottom);
	}

	public void setRotation(int rotation)
	{
		this.rotation = rotation;
	}

	public void setOutput(Bitmap.CompressFormat compressFormat, int quality)
	{
		this.compressFormat = compressFormat;
		this.quality = quality;
	}

	public void setOutputPath(File output)
	{
		this.outputPath = output;
	}

	@Override
	protected Object doInBackground(Void... voids)
	{
		Bitmap bitmap;
		try{
			bitmap = getInput();
		}catch(Exception ex){
			// Failures are returned instead of thrown, so the caller has to check the type of the
			// result.
			return ex;
		}
		// Publishing before compression hands the bitmap to onProgressUpdate while the file or
		// bytes are still being written.
		publishProgress(bitmap);

		try{
			// With no output path set, the compressed bytes are returned in memory.
			if(null != outputPath){
				doFileOutput(bitmap, outputPath);
				return outputPath;
			}else{
				return doByteArrayOutput(bitmap);
			}
		}catch(Exception ex){
			return ex;
		}
	}

	private byte[] doByteArrayOutput(Bitmap bitmap)
		throws Exception
	{
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		bitmap.compress(compressFormat, quality, outputStream);
		return outputStream.toByteArray();
	}
	private void doFileOutput(Bitmap bitmap, File output)
		throws Exception
	{
		FileOutputStream outputStream = new FileOutputStream(output);
		try{
			bitmap.compress(compressFormat, quality, outputStream);
		} finally{
			// The stream is closed even if compress throws.
			outputStream.close();
		}
	}

	private Bitmap getInput()
		throws Exception
	{
		RenderScript rs = RenderScript.create(context);
		try{
			return doConversion(rs);
		}finally{
			// The RenderScript context is destroyed even when the conversion throws.
			rs.destroy();
		}
	}

	private Bitmap doConversion(RenderScript rs) throws Exception{
		int cropLeft, cropTop, cropRight, cropBottom;
		int cropWidth, cropHeight;
		if(this.crop.isEmpty()){
			cropLeft = 0;
			cropTop = 0;
			cropRight = this.width;
			cropBottom = this.height;
		}else{
			cropLeft = this.crop.left;
			cropTop = this.crop.top;
			cropRight = this.crop.right;
			cropBottom = this.crop.bottom;
		}

		Allocation input = newInputAllocation(rs);

		ScriptIntrinsicYuvToRGB script = ScriptIntrinsicYuvToRGB.create(rs, Element.RGBA_8888(rs));

		// The bitmap always starts at the full frame size; cropping happens afterwards on the CPU
		// with a Canvas.
		Bitmap bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
		Allocation output = Allocation.createFromBitmap(rs, bitmap);
		script.setInput(input);
		script.forEach(output);
		output.copyTo(bitmap);

		script.destroy();
		input.destroy();
		output.destroy();

		cropWidth = cropRight-cropLeft;
		cropHeight = cropBottom-cropTop;

		int outputWidth, outputHeight;
		int rotation = this.rotation;
		if(rotation == 90 || rotation == 270){
			outputWidth = cropHeight;
			outputHeight = cropWidth;
		}else{
			outputWidth = cropWidth;
			outputHeight = cropHeight;
		}

		// A second bitmap is drawn only when the crop is smaller than the frame or there is some
		// rotation.
		if(this.width != cropWidth || this.height != cropHeight || rotation != 0){
			Bitmap cropBitmap =
				Bitmap.createBitmap(outputWidth, outputHeight, Bitmap.Config.ARGB_8888);
			Matrix m = new Matrix();
			// The matrix moves the crop centre to the origin, rotates it, then moves it to the
			// output centre. For example, a crop of 0,0,640,480 at 90 degrees gives a 480x640
			// output: it translates by -320,-240, rotates, then translates by +240,+320.
			m.setTranslate(-(cropLeft+cropRight) / 2, -(cropTop+cropBottom) / 2);
			m.postRotate(this.rotation);
			m.postTranslate(outputWidth / 2, outputHeight / 2);
			Canvas c = new Canvas(cropBitmap);
			c.drawBitmap(bitmap, m, null);
			bitmap.recycle();
			bitmap = cropBitmap;
		}

		return bitmap;
	}

	private Allocation newInputAllocation(RenderScript rs) {
		// array() needs an array-backed buffer, and the whole backing array is copied into the
		// allocation.
		byte[] data = this.image.get().array();
		Type.Builder tb = new Type.Builder(rs, Element.YUV(rs));
		tb
			.setYuvFormat(this.format)
			.setX(this.width)
			.setY(this.height);
		Type type = tb.create();

		Allocation allocation = Allocation.createTyped(rs, type, Allocation.USAGE_SCRIPT);
		allocation.copyFrom(data);
		return allocation;
	}
}
