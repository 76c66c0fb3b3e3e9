// Stand-in for the Unicorn render engine SDK interface io.unicorn.embedding.android.SplashScreenProvider. The engine itself is not here.
package io.unicorn.embedding.android;

public interface SplashScreenProvider {
}
