// Stand-in for the Unicorn render engine SDK class io.unicorn.adapter.muise.UnicornMuiseJNI. The engine itself is not here.
package io.unicorn.adapter.muise;

public class UnicornMuiseJNI {
}
