package com.alibaba.wireless.scan.common;

/**
 * The kind of code a scan decoded: a product barcode, a QR code (DM when it is a Data Matrix, GEN3
 * and TB_4G for the app's own code forms), an express or medicine barcode, or an anti-fake code.
 * ResultTypes picks one from the decoder's type and subType.
 */
public enum MaType {
    PRODUCT,
    QR,
    EXPRESS,
    MEDICINE,
    TB_ANTI_FAKE,
    GEN3,
    TB_4G,
    DM
}
