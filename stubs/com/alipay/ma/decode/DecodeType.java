package com.alipay.ma.decode;

// Stand-in for the payment SDK class com.alipay.ma.decode.DecodeType (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.
// The kinds of code a decode asks for, each a bit of the code-type mask: the QR family uses the bits
// that the app's result parsers read as subTypes (512 QR, 1024 DM, 2048 and 32768 its own forms),
// the barcodes the low byte; ALLQRCODE | ALLBARCODE is the app's full mask 36607.

public enum DecodeType {
    ALLQRCODE(0x8E00),
    ALLBARCODE(0x00FF),
    QRCODE(0x0200),
    DMCODE(0x0400),
    EXPRESS(0x0002),
    PRODUCT(0x0001),
    MEDICINE(0x0004);

    private final int codeType;

    DecodeType(int codeType) {
        this.codeType = codeType;
    }

    public int getCodeType() {
        return codeType;
    }
}
