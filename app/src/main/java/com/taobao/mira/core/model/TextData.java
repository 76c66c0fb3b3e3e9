/*
 * Raw-data holder for one text string, null until assigned.
 */
package com.taobao.mira.core.model;

public class TextData implements IRawData {

    public String text;
}
