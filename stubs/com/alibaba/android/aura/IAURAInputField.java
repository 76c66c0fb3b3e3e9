// Stand-in for the AURA framework interface com.alibaba.android.aura.IAURAInputField: an input field type a plugin center maps target
// classes to; the app calls no member of it.
package com.alibaba.android.aura;

public interface IAURAInputField {
}
