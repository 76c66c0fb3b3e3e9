package com.alibaba.wireless.io;

import java.io.Serializable;
import java.io.Writer;

/**
 *  Writer like Apache commons-io StringBuilderWriter
 *
 * <p>It enables to create a java.io.Writer to use with API from the java.io package,
 * based on a StringBuilder under the hood.
 *
 * <p>NotThreadSafe
 * */
public class StringBuilderWriter  extends Writer implements Serializable {
    public StringBuilderWriter(){
        this.builder = new StringBuilder();

    }

    public StringBuilderWriter(final int capacity){
       this.builder = new StringBuilder(capacity);
    }

    public StringBuilderWriter(final StringBuilder builder){
        this.builder = builder == null ? new StringBuilder(): builder;
    }

    private final StringBuilder builder;


    @Override
    public Writer append(char c) {
        builder.append(c);
        return this;
    }

    @Override
    public Writer append(CharSequence csq) {
        builder.append(csq);
        return this;
    }

    @Override
    public Writer append(CharSequence csq, int start, int end) {
        builder.append(csq,start,end);
        return this;
    }

    @Override
    public void close() {
        // no-op
    }

    @Override
    public void flush() {
      // no-op
    }

    /**
     * Returns the underlying StringBuilder.
     * @return StringBuilder
     * */
    public StringBuilder getBuilder(){
        return builder;
    }

    /**
     * Returns {@link StringBuilder#toString()}.
     * @return The contents of the String builder.
     */
    @Override
    public String toString(){
        return builder.toString();
    }

    @Override
    public void write(String str) {
        if(str!=null)  builder.append(str);
    }

    @Override
    public void write(char[] cbuf, int off, int len) {
        if(cbuf!=null)  builder.append(cbuf,off,len);
    }
}
