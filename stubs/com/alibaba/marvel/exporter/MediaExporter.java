// Stand-in for the class com.alibaba.marvel.exporter.MediaExporter of the Marvel video editing SDK (com.alibaba.marvel): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.alibaba.marvel.exporter;

public class MediaExporter {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public MediaExporter() {
    }

    public void cancel() {
    }

    public java.lang.Object setMonitor(com.alibaba.marvel.java.ExportMonitor p0) {
        values.put("Monitor", p0);
        return null;
    }

    public java.lang.Object setOnCompleteListener(com.alibaba.marvel.java.OnCompleteListener p0) {
        values.put("OnCompleteListener", p0);
        return null;
    }

    public java.lang.Object setOnErrorListener(com.alibaba.marvel.java.OnErrorListener p0) {
        values.put("OnErrorListener", p0);
        return null;
    }

    public java.lang.Object setOnProgressListener(com.alibaba.marvel.java.OnProgressListener p0) {
        values.put("OnProgressListener", p0);
        return null;
    }

    public static class Builder {
        private final java.util.Map<String, Object> values = new java.util.HashMap<>();

        public Builder() {
        }

        public Builder setAudioConfig(java.lang.Object p0) {
            values.put("AudioConfig", p0);
            return this;
        }

        public Builder setVideoConfig(com.alibaba.marvel.java.VideoConfiguration p0) {
            values.put("VideoConfig", p0);
            return this;
        }

        public Builder setOutputPath(String p0) {
            values.put("OutputPath", p0);
            return this;
        }

        public MediaExporter build() {
            return new MediaExporter();
        }
    }
}
