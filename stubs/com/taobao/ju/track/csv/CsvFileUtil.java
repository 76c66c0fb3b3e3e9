// Stand-in for the outside class CsvFileUtil (com.taobao.ju.track.csv, not served): the track SDK's reader of its CSV config files (comma-separated, UTF-8, first line the headers), as the tree's UtCsvLoader calls it.
package com.taobao.ju.track.csv;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class CsvFileUtil {

    public static boolean isCSV(String path) {
        return path != null && path.toLowerCase().endsWith(".csv");
    }

    /** The first line's fields; null for an empty file. The stream is closed. */
    public static String[] readHeaders(InputStream in) throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line = reader.readLine();
            return line == null ? null : line.split(",", -1);
        }
    }

    /** The fields of each line after the headers, blank lines left out. The stream is closed. */
    public static List<String[]> read(InputStream in) throws IOException {
        List<String[]> rows = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line = reader.readLine();
            while (line != null && (line = reader.readLine()) != null) {
                if (line.trim().length() > 0) {
                    rows.add(line.split(",", -1));
                }
            }
        }
        return rows;
    }
}
