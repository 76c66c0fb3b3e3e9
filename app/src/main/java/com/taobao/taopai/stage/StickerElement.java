/*
 * Empty JElement subtype that adds no fields or methods, so all its behavior comes from JElement.
 */
package com.taobao.taopai.stage;

public class StickerElement extends JElement {

}
