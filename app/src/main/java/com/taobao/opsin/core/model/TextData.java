/*
 * Plain mutable holder for a text string and its timestamp, with no behavior.
 */
package com.taobao.opsin.core.model;

public class TextData implements IRawData {
    public String text;
    public long timestamp;
}
