// Stand-in for the Dinamic (first-generation template) SDK interface DinamicDataParser: only what the app calls.
package com.taobao.android.dinamic.expression.parser;

public interface DinamicDataParser {
}
