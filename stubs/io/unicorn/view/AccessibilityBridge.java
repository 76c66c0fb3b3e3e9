// Stand-in for the Unicorn render engine SDK class io.unicorn.view.AccessibilityBridge. The engine itself is not here.
package io.unicorn.view;

public class AccessibilityBridge {
}
