// Stand-in for the Unicorn render engine SDK interface io.unicorn.plugin.platform.PlatformView. The engine itself is not here.
package io.unicorn.plugin.platform;

public interface PlatformView {
}
