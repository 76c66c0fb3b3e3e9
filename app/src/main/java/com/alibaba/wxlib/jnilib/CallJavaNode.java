package com.alibaba.wxlib.jnilib;

import com.taobao.codetrack.sdk.util.ReportUtil;

// 字段名由native代码按名称访问
public class CallJavaNode {
	public int cmd;

	public int rcode;
	public int i1;
	public int i2;
	public long l1;
	public long l2;
	public byte[] a1;
	public byte[] a2;
	
	public String s1;
	public String s2;
	public String s3;
	public String s4;
	
	
	public long ul1;
	public byte[] ra1;
	public byte[] ra2;
	public long rl1;
	public String rs1;
	public String rs2;

	static {
		ReportUtil.addClassCallTime(785274949);
	}
}
