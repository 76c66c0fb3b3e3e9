/*
 * Reads a text file into one String for IConverter. convert first yields to an ISurgeon patch for
 * id "1". Without one, it returns an empty string for a null or missing file, and otherwise the
 * file's lines, each followed by CRLF.
 */
package app.convert;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.container.res.converter.IConverter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * 提供字符串转换，该转换器将使用<tt>FileReader</tt>读取文件内容
 *
 *
 */

public final class FileToStringConverter implements IConverter<String> {
    // Surgeon 热修复分发入口
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final String convert(File src) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this, src});
        }
        // Returns an empty string rather than null, so callers always get a String here.
        if (src == null || !src.exists()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(src));
            String text;
            // readLine drops each original line ending, so CRLF is added after every line,
            // including the last; lines "a" and "b" give "a\r\nb\r\n".
            while ((text = reader.readLine()) != null) {
                builder.append(text);
                builder.append("\r\n");
            }
            reader.close();
            return builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached after an IOException, returning whatever lines were read before it.
        return builder.toString();
    }
}
