// Stand-in for the Dinamic (first-generation template) SDK interface Parser: only what the app calls.
package com.taobao.android.dinamic.parser;

public interface Parser {
}
