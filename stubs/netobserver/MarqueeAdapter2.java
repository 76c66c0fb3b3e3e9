// Stand-in for the network lifecycle SDK's dispatcher of finished-request statistics (renamed package "netobserver"):
// the one instance keeps the observers added to it. No network library reports finished requests here, so they are
// never called.
package netobserver;

import com.taobao.network.lifecycle.Observer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MarqueeAdapter2 {

    public static class ErrorResult2 {

        public static final ErrorResult2 instance = new ErrorResult2();

        public final List<Observer> observers = new CopyOnWriteArrayList<>();
    }
}
