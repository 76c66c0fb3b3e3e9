// Stand-in for the DinamicX template-rendering SDK class DXCodeReader: only what the app calls.
// Reads a template's binary code byte by byte from a position that seek sets.
package com.taobao.android.dinamicx.template.loader.binary;

public class DXCodeReader {
    private final byte[] code;
    private int pos;

    public DXCodeReader(byte[] code) {
        this.code = code;
    }

    public void seek(int pos) {
        this.pos = pos;
    }

    public byte readByte() {
        return code[pos++];
    }
}
