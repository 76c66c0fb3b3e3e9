// Stand-in for the UGC-vision template/effect SDK class com.taobao.ugcvision.liteeffect.util.SrtUtil: reads a SubRip
// (.srt) subtitle file into its cues, times in milliseconds. A file that cannot be read gives an empty list.
package com.taobao.ugcvision.liteeffect.util;

public class SrtUtil {
    private static final java.util.regex.Pattern TIMING = java.util.regex.Pattern.compile(
            "(\\d+):(\\d{1,2}):(\\d{1,2})[,.](\\d{1,3})\\s*-->\\s*(\\d+):(\\d{1,2}):(\\d{1,2})[,.](\\d{1,3})");

    public static java.util.List<Subtitle> readSrtFile(String path) {
        java.util.List<Subtitle> subtitles = new java.util.ArrayList<>();
        if (path == null) {
            return subtitles;
        }
        try (java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.InputStreamReader(
                new java.io.FileInputStream(path), java.nio.charset.StandardCharsets.UTF_8))) {
            Subtitle current = null;
            StringBuilder text = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.replace("\uFEFF", "");
                java.util.regex.Matcher m = TIMING.matcher(line);
                if (m.find()) {
                    current = new Subtitle();
                    current.start = millis(m, 1);
                    current.end = millis(m, 5);
                    text.setLength(0);
                } else if (line.trim().isEmpty()) {
                    if (current != null) {
                        current.context = text.toString();
                        subtitles.add(current);
                        current = null;
                    }
                } else if (current != null) {
                    if (text.length() > 0) {
                        text.append('\n');
                    }
                    text.append(line);
                }
            }
            if (current != null) {
                current.context = text.toString();
                subtitles.add(current);
            }
        } catch (java.io.IOException e) {
            subtitles.clear();
        }
        return subtitles;
    }

    private static long millis(java.util.regex.Matcher m, int group) {
        String ms = m.group(group + 3);
        while (ms.length() < 3) {
            ms = ms + "0";
        }
        return ((Long.parseLong(m.group(group)) * 60 + Long.parseLong(m.group(group + 1))) * 60
                + Long.parseLong(m.group(group + 2))) * 1000 + Long.parseLong(ms);
    }

    /** One cue: its text and its start and end times in milliseconds. */
    public static class Subtitle {
        public String context;
        public long start;
        public long end;
    }
}
