/*
 * Plain data holder with public mutable fields and no behaviour; callers set and read the fields
 * directly.
 */
package com.duanqu.qupai.model;

public class DirectoryInfo {
	public String dirName;
	public int thumbnailId;
	public String filePath;
	public String VidedirPath;
}
