/*
 * An empty model that fills the model slot of the quote preview component.
 */
package com.taobao.message.groupchat.component.quoteinput;

public class QuoteInputModel {
}
