// Stand-in for the Unicorn render engine SDK class io.unicorn.plugin.platform.PlatformViewFactory. The engine itself is not here.
package io.unicorn.plugin.platform;

public class PlatformViewFactory {
}
