/*
 * Contract for editors that report a type string and offer a commit step.
 */
package com.taobao.taopai.container.edit.mediaeditor;

public interface IMediaEditor {
    void commit();
    String getType();
}
