/*
 * Contract for one body part: report its exact byte count, then write those bytes.
 */
package com.alibaba.wireless.fileuploader.model;

import java.io.IOException;
import java.io.OutputStream;

public interface HttpEntityInterface {
	/**
	 * 计算需要写入内容的大小
	 */
	public int getSize();
	/**
	 * 最终将需要或为输入流循环写入网路IO中,output
	 */
	public void output(OutputStream output) throws IOException;
}
