// Stand-in for the DAI on-device computing SDK class DAIConfiguration: only what the app calls.
// The settings the app hands to DAI.initialize: the user adapter (an instance or its class) and the debug flag.
package com.tmall.android.dai;

public class DAIConfiguration {
    private final android.content.Context context;
    private final Object userAdapter;
    private final boolean debugMode;

    DAIConfiguration(Builder builder) {
        this.context = builder.context;
        this.userAdapter = builder.userAdapter;
        this.debugMode = builder.debugMode;
    }

    public android.content.Context getContext() { return context; }
    public Object getUserAdapter() { return userAdapter; }
    public boolean isDebugMode() { return debugMode; }
    /** The directory of the model files, under the application's files directory. */
    public java.io.File getModelFilePath() {
        return new java.io.File(context.getFilesDir() + com.tmall.android.dai.internal.Constants.Path.MODEL_PATH);
    }

    public static class Builder {
        private final android.content.Context context;
        private Object userAdapter;
        private boolean debugMode;

        public Builder(android.content.Context context) { this.context = context; }

        public Builder setUserAdapter(com.tmall.android.dai.adapter.DAIUserAdapter adapter) { this.userAdapter = adapter; return this; }
        public Builder setUserAdapter(Class<? extends com.tmall.android.dai.adapter.DAIUserAdapter> adapterClass) { this.userAdapter = adapterClass; return this; }
        public Builder setDebugMode(boolean debugMode) { this.debugMode = debugMode; return this; }
        public DAIConfiguration create() { return new DAIConfiguration(this); }
    }
}
