// Stand-in for the Tixel media SDK interface com.taobao.tixel.dom.Document, beside the app's Element (its root): a
// project document that makes its own nodes; the app's DefaultTixelDocument implements it.
package com.taobao.tixel.dom;

public interface Document {
    Element getDocumentElement();

    <T extends Node> T createNode(Class<T> nodeType);

    <T extends Node> T adoptNode(T source);

    <T> T getFactory(Class<T> type);
}
