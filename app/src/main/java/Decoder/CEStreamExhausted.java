package Decoder;

import java.io.IOException;

/** Thrown by a character decoder when its input has no more characters to decode. */
public class CEStreamExhausted extends IOException {
    public CEStreamExhausted() {
        super("character stream exhausted");
    }
}
