// Stand-in for the Unicorn render engine SDK class io.unicorn.plugin.platform.WeexPlatformView. The engine itself is not here.
package io.unicorn.plugin.platform;

public class WeexPlatformView {
}
