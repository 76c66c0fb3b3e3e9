/*
 * Wraps a path expression string and splits it with StringUtils.split on the delimiters '.', '['
 * and ']', so the path can be walked one segment at a time through its iterator. Equality and
 * hashing use only the raw expression, so a ROCXPath works as a map key and also compares equal to
 * a String holding the same text.
 */
package com.alibaba.wireless.library.ioc.mvc.core;

import com.alibaba.wireless.library.ioc.mvc.util.StringUtils;

import java.util.Iterator;

public class ROCXPath implements Iterable<String>{
	
	/**
	 * Sentinel for the whole data object; cross() matches it by identity as covering every path.
	 */
	public static final ROCXPath ROOT = new ROCXPath("");

	private String express;
	private String[] paths;

	public ROCXPath(String express) {
		this.express = express;
		// A null expression leaves paths null, and the iterator then yields nothing.
		if (express != null) {
			paths = StringUtils.split(express, ".[]");
		}
	}


	/**
	 * True when cp's expression is a text prefix of this one: "a.b".cross("a") is true, and so is
	 * "ab".cross("a"), since no segment boundary is checked.
	 */
	public boolean cross(ROCXPath cp) {
		if(cp == ROOT)return true;

		return express.startsWith(cp.express);
	}

	@Override
	public boolean equals(Object obj) {
		// Accepting a String lets AbsROCModel.shadowList compare a path directly with stored
		// mapping text.
		if(obj instanceof String){
			return ((String) obj).equals(express);
		}else if(obj instanceof ROCXPath){
			return ((ROCXPath)obj).express.equals(express);
		}
		
		return false;
	}

	@Override
	public int hashCode() {
		return express.hashCode();
	}

	@Override
	public Iterator<String> iterator() {
		return new StringArrayIterator();
	}

	private class StringArrayIterator implements Iterator<String> {

		private int idx = 0;
		/**
		 * The segment count is fixed when the iterator is created.
		 */
		private final int size = paths != null ? paths.length : 0;

		public StringArrayIterator() {
		}

		@Override
		public boolean hasNext() {
			return idx < size;
		}

		@Override
		public String next() {
			return nextString();
		}

		public String nextString() {
			return paths[idx++];
		}

		/**
		 * Segments cannot be removed; this call does nothing.
		 */
		@Override
		public void remove() {
		}

	}

}
