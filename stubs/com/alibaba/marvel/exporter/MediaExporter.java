// Stand-in for the class com.alibaba.marvel.exporter.MediaExporter of the Marvel video editing SDK (com.alibaba.marvel): only the members that the app calls.
// It is the tree's Exporter of the media type; the builder keeps the configurations set and hands the output path on.
package com.alibaba.marvel.exporter;

import com.alibaba.marvel.Exporter;

public class MediaExporter extends Exporter {

    public MediaExporter() {
        super(Type.Media);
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
            MediaExporter exporter = new MediaExporter();
            if (values.get("OutputPath") != null) {
                exporter.setOutputPath((String) values.get("OutputPath"));
            }
            return exporter;
        }
    }
}
