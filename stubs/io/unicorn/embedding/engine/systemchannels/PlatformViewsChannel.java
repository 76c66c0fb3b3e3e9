// Stand-in for the Unicorn render engine SDK class io.unicorn.embedding.engine.systemchannels.PlatformViewsChannel. The engine itself is not here.
package io.unicorn.embedding.engine.systemchannels;

public class PlatformViewsChannel {
}
