/*
 * Builds a multipart/form-data body whose exact length is known before sending. Each addPart call
 * appends an HttpEntityInterface that reports its byte count and writes itself. getSize sums those
 * counts plus the closing boundary and caches the result, and write streams the parts in insertion
 * order followed by the closing boundary. While writing, each part passes byte counts to
 * updateProgress, which turns the running total into a percentage of getSize for the listener. A
 * random 30-character boundary is drawn per instance, so request headers must use getBoundary from
 * the same object.
 */
package com.alibaba.wireless.fileuploader.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.fileuploader.FileUploadListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import logging.AppLog;

public class MultipartEntity {
	/**
	 * Checked by the outer-class methods with ids "1" to "11"; each anonymous part has its own
	 * flag.
	 */
	private static transient ISurgeon $surgeonFlag;
	private static final String LOG_TAG = "MultipartEntity";
	//生成boundary时使用的字符
	private final static char[] MULTIPART_CHARS = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

	//请求头
	public static final String HEADER_CONTENT_DISPOSITION = "Content-Disposition";
	public static final String HEADER_CONTENT_TYPE = "Content-Type";
	public static final String APPLICATION_OCTET_STREAM = "application/octet-stream";

	private final static String STR_CR_LF = "\r\n";

	private final static byte[] CR_LF = (STR_CR_LF).getBytes();
	/**
	 * 35 bytes, written only in file parts and counted by fileHeaderSize.
	 */
	private final static byte[] TRANSFER_ENCODING_BINARY = ("Content-Transfer-Encoding: binary\r\n").getBytes();
	//需要输出的部分
	private final List<HttpEntityInterface> outputParts = new ArrayList<HttpEntityInterface>();
	//记录传输流的总大小
	private volatile int totalSize;
	//已经发送的总大小
	private volatile int bytesWritten;
	//文件上传后的回调相关的
	private FileUploadListener fileUploadListener = null;
	//MultipartEntity进行上传的时候专用的boundary
	private final String boundary;
	/**
	 * "--" + boundary + CRLF, 34 bytes, which opens every part.
	 */
	private final byte[] boundaryLine;
	/**
	 * 36 bytes, written once after all parts and counted by getSize.
	 */
	private final byte[] boundaryEnd;
	//输出文件的ContentDisposition
	private byte[] createContentDisposition(String name ,String filename){
		// For name imageBytes and filename upload.jpg, this line is 74 bytes.
		if(InstrumentAPI.support($surgeonFlag,"8")){
			return (byte[]) $surgeonFlag.surgeon$dispatch("8",new Object[]{this,name,filename});
		}
		return ("Content-Disposition: form-data; name=\"" + name + "\"; filename=\""+ filename + "\"" + STR_CR_LF).getBytes();
	}

	/**
	 * The line is 41 bytes plus the key's bytes; the text part's fixed 120 includes that 41.
	 */
	private byte[] createContentDisposition(String name){
		if(InstrumentAPI.support($surgeonFlag,"7")){
			return (byte[]) $surgeonFlag.surgeon$dispatch("7",new Object[]{this,name});
		}
		return ("Content-Disposition: form-data; name=\"" + name+ "\"" + STR_CR_LF).getBytes();
	}
	/**
	 * 根据http的要求中构造需要上传的文本的ContentType的Header部分
	 */
	private byte[] createContentType(String mimeType){
		// A null mimeType is written as application/octet-stream, via normalizeContentType.
		if(InstrumentAPI.support($surgeonFlag,"6")){
			return (byte[]) $surgeonFlag.surgeon$dispatch("6",new Object[]{this,mimeType});
		}
		return ("Content-Type: " + normalizeContentType(mimeType) + STR_CR_LF).getBytes();
	}
	/**
	 * 确认mimeType，如果没有使用就是用APPLICATION_OCTET_STREAM
	 */
	private String normalizeContentType(String type) {
		if(InstrumentAPI.support($surgeonFlag,"5")){
			return (String) $surgeonFlag.surgeon$dispatch("5",new Object[]{this,type});
		}
		return type == null ? APPLICATION_OCTET_STREAM : type;
	}
	//文件部分头部实际写入的字节数
	private int fileHeaderSize(String key, String filename, String type){
		// Must mirror the header writes in the file part's output. For imageBytes, upload.jpg and
		// image/jpeg: 34 + 74 + 26 + 35 + 2 = 171.
		return boundaryLine.length + createContentDisposition(key, filename).length + createContentType(type).length + TRANSFER_ENCODING_BINARY.length + CR_LF.length;
	}

	/**
	 * The boundary is 30 characters drawn from MULTIPART_CHARS with java.util.Random, which fixes
	 * boundaryLine at 34 bytes and boundaryEnd at 36.
	 */
	public MultipartEntity(){
		final StringBuilder buf = new StringBuilder();
		final Random rand = new Random();
		//生产上传的标记
		for (int i = 0; i < 30; i++) {
			buf.append(MULTIPART_CHARS[rand.nextInt(MULTIPART_CHARS.length)]);
		}
		boundary = buf.toString();
		boundaryLine = ("--" + boundary + STR_CR_LF).getBytes();
		boundaryEnd = ("--" + boundary + "--" + STR_CR_LF).getBytes();
	}
	/**
	 * 更新进度
	 */
	private void updateProgress(int amount){
		if(InstrumentAPI.support($surgeonFlag,"9")){
			$surgeonFlag.surgeon$dispatch("9",new Object[]{this,amount});
			return;
		}
		// The percentage is bytesWritten * 100 / getSize(). For example, with a total of 2000 and
		// 500 bytes written, the listener gets 25.
		bytesWritten += amount;
		if (fileUploadListener != null) {
			fileUploadListener.onProgress(bytesWritten * 100 / getSize());
		}
	}
	public void setFileUploadListener(FileUploadListener fileUploadListener) {
		if(InstrumentAPI.support($surgeonFlag,"1")){
			$surgeonFlag.surgeon$dispatch("1",new Object[]{this,fileUploadListener});
			return;
		}
		// Optional; with no listener set, updateProgress only counts bytes.
		this.fileUploadListener = fileUploadListener;
	}
	/**
	 * 向网路IO记录传输部分输入流内容
	 */
	public void addPart(final String key , final String value){
		if(InstrumentAPI.support($surgeonFlag,"3")){
			$surgeonFlag.surgeon$dispatch("3",new Object[]{this,key,value});
			return;
		}
		outputParts.add(new HttpEntityInterface() {
			private static transient ISurgeon $surgeonFlag;

			@Override
			public void output(OutputStream output) throws IOException {
				if(InstrumentAPI.support($surgeonFlag,"1")){
					$surgeonFlag.surgeon$dispatch("1",new Object[]{this,output});
					return;
				}
				try {
					// This write sequence must stay in step with getSize's fixed 120.
					output.write(boundaryLine);
					output.write(createContentDisposition(key));
					output.write(createContentType("text/plain; charset=UTF-8"));
					output.write(CR_LF);
					output.write(value.getBytes());
					output.write(CR_LF);
					output.flush();
					// The 120 is 34 for boundaryLine, 38 + 3 around the key, 41 for the text/plain
					// type line, and two CRLFs of 2 each. For example, key memberId (8 bytes) with
					// a 6-byte value reports 134.
					updateProgress(key.getBytes().length + 120 + value.getBytes().length);
				} catch (IOException e) {
					// The exception is logged and rethrown, so write and its caller still see it.
					AppLog.errorThrowable(LOG_TAG, "addPart ByteArrayOutputStream exception" , e);
					throw e;
				}
			}

			@Override
			public int getSize() {
				if(InstrumentAPI.support($surgeonFlag,"2")){
					return (Integer) $surgeonFlag.surgeon$dispatch("2",new Object[]{this});
				}
				//120为分隔行、各头部及换行的固定字节数
				return key.getBytes().length + 120 + value.getBytes().length;
			}
		});
	}

	public String getBoundary() {
		if(InstrumentAPI.support($surgeonFlag,"2")){
			return (String) $surgeonFlag.surgeon$dispatch("2",new Object[]{this});
		}
		return boundary;
	}
	public int getSize() {
		if(InstrumentAPI.support($surgeonFlag,"11")){
			return (Integer) $surgeonFlag.surgeon$dispatch("11",new Object[]{this});
		}
		// After the first call the total is frozen; parts added later are still written by write
		// but are not counted.
		if(totalSize > 0){
			return totalSize;
		}
		int size = 0;
		for (HttpEntityInterface part : outputParts) {
			size += part.getSize();
		}
		// For example, a 134-byte memberId part plus an image part of 171 + n + 2 bytes gives 307
		// + n, plus 36 for boundaryEnd: 343 + n.
		totalSize = size + boundaryEnd.length;
		return totalSize;
	}

	public void write(OutputStream os) throws IOException {
		if(InstrumentAPI.support($surgeonFlag,"10")){
			$surgeonFlag.surgeon$dispatch("10",new Object[]{this,os});
			return;
		}
		// Parts go out in the order addPart was called, then boundaryEnd closes the body.
		for (HttpEntityInterface part : outputParts) {
			part.output(os);
		}
		os.write(boundaryEnd);
		os.flush();
	}
	/**
	 * 读取输入流中内容，然后输出。
	 */
	public void addPart(final String key, final String filename , final InputStream inputStream, final int size, final String type)throws IOException {
		if(InstrumentAPI.support($surgeonFlag,"4")){
			$surgeonFlag.surgeon$dispatch("4",new Object[]{this,key,filename,inputStream,size,type});
			return;
		}
		outputParts.add(new HttpEntityInterface() {
			private static transient ISurgeon $surgeonFlag;

			@Override
			public void output(OutputStream output) throws IOException {
				if(InstrumentAPI.support($surgeonFlag,"1")){
					$surgeonFlag.surgeon$dispatch("1",new Object[]{this,output});
					return;
				}
				try {
					//写入分隔符
					output.write(boundaryLine);
					//写入文件头Content-Disposition
					output.write(createContentDisposition(key ,filename));
					//写入ContentType
					output.write(createContentType(type));
					output.write(TRANSFER_ENCODING_BINARY);
					output.write(CR_LF);
					output.flush();
					//更新进度，按实际写入的头部字节数计算
					updateProgress(fileHeaderSize(key, filename, type));
					//读取文件内容
					final byte[] tmp = new byte[4096];
					int l = 0;
					while ((l = inputStream.read(tmp)) != -1) {
						output.write(tmp , 0 , l);
						output.flush();
						updateProgress(l);
					}
					// This trailing CRLF is the CR_LF.length that getSize adds after the data.
					output.write(CR_LF);
					output.flush();
					updateProgress(CR_LF.length);
					output.flush();
				} finally{
					// The input stream is closed whether copying succeeds or throws. A failure to
					// close is ignored, so the copy's own exception still propagates.
					try {
						if (inputStream != null) {
							inputStream.close();
						}
					} catch (IOException e) {
						// Ignore
					}
				}
			}

			// Uses the size argument, not the stream's real length, so callers must pass exactly
			// what the stream will yield.
			@Override
			public int getSize() {
				if(InstrumentAPI.support($surgeonFlag,"2")){
					return (Integer) $surgeonFlag.surgeon$dispatch("2",new Object[]{this});
				}
				//头部及结尾换行的实际字节数
				return fileHeaderSize(key, filename, type) + size + CR_LF.length;
			}
		});
	}
}
