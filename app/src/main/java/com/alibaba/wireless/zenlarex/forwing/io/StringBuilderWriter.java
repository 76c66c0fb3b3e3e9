/*
 * Writer that collects all text in a StringBuilder, either a new one or one passed in, so that
 * output written through the Writer API can be read back with toString or getBuilder.
 */
package com.alibaba.wireless.zenlarex.forwing.io;

import java.io.Serializable;
import java.io.Writer;

public class StringBuilderWriter extends Writer implements Serializable {
  
  private final StringBuilder builder;

  
  public StringBuilderWriter() {
    this.builder = new StringBuilder();
  }

  
  public StringBuilderWriter(final int capacity) {
    this.builder = new StringBuilder(capacity);
  }

  
  public StringBuilderWriter(final StringBuilder builder) {
    // A null argument falls back to a new empty builder, so the field is never null.
    this.builder = builder != null ? builder : new StringBuilder();
  }

  
  @Override
  public Writer append(final char value) {
    builder.append(value);
    return this;
  }

  
  @Override
  public Writer append(final CharSequence value) {
    // Unlike write(String), a null value here is not skipped: StringBuilder appends it as the text
    // "null".
    builder.append(value);
    return this;
  }

  
  @Override
  public Writer append(final CharSequence value, final int start, final int end) {
    builder.append(value, start, end);
    return this;
  }

  
  /**
   * close and flush both do nothing, so the writer still accepts writes after close.
   */
  @Override
  public void close() {
  }

  
  @Override
  public void flush() {
  }

  
  public StringBuilder getBuilder() {
    return builder;
  }

  
  @Override
  public String toString() {
    return builder.toString();
  }

  
  @Override
  public void write(final String value) {
    if (value != null) {
      builder.append(value);
    }
  }

  
  /**
   * The write(int) and write(char[]) methods inherited from Writer route through this method; an
   * offset or length outside the array throws from StringBuilder.
   */
  @Override
  public void write(final char[] value, final int offset, final int length) {
    if (value != null) {
      builder.append(value, offset, length);
    }
  }

}
