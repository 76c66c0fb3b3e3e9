/*
 * Holds the trigger id for subclasses; run handles one record.
 */
package com.tmall.android.dai.trigger.sink;

public abstract class SinkBase<T> {
  protected String triId;

  public SinkBase(String triId) {
    this.triId = triId;
  }

  public abstract void run(T record);
}
