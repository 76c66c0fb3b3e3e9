/*
 * Base for a source that publishes a body, top and bottom value plus a network state as LiveData.
 * Subclasses implement load(Callback): a true result sets LOADING, a false one sets LOADED, and
 * the callback later sets LOADED or an error. setData stores the three values as one triple, and
 * getBody, getTop and getBottom each map one part of it. The first load runs when that triple's
 * LiveData first becomes active, and refresh reloads.
 */
package com.alibaba.global.floorcontainer.repo;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.alibaba.global.floorcontainer.vo.NetworkState;
import com.alibaba.wireless.belrevia.Dog;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseSource<T> implements Source<T> {

    static {
        Dog.watch(141, "com.alibaba.global:floor-container");
    }

    public interface Callback {
        void recordFailure(String msg, Throwable t);
        void recordSuccess();
    }

    /**
     * Uses setValue, so this and every callback write must run on the main thread.
     */
    protected void setState(NetworkState state) {
        _state.setValue(state);
    }

    @Override
    public LiveData<NetworkState> getState() {
        return state;
    }

    /**
     * The state field below is this same object, exposed read-only, so subclasses write only
     * through setState or the callback.
     */
    private MutableLiveData<NetworkState> _state = new MutableLiveData<>();

    private LiveData<NetworkState> state = _state;


    private static class Data<T> {
        private T body, top, bottom;

        static {
            Dog.watch(141, "com.alibaba.global:floor-container");
        }

        public Data(T body, T top, T bottom) {
            this.body = body;
            this.top = top;
            this.bottom = bottom;
        }

        public T getBody() {
            return body;
        }

        public T getTop() {
            return top;
        }

        public T getBottom() {
            return bottom;
        }
    }

    /**
     * The started flag lets only the first activation call load(); later reactivations do not
     * reload.
     */
    private MutableLiveData<Data<T>> data = new MutableLiveData<Data<T>>() {
        AtomicBoolean started = new AtomicBoolean(false);
        @Override
        protected void onActive() {
            if (started.compareAndSet(false, true)) {
                load();
            }
        }
    };


    public void setData(T body, T top, T bottom) {
        data.setValue(new Data<T>(body, top, bottom));
    }


    /**
     * The state is set after load(callback) returns, so it replaces any state the callback wrote
     * during that call.
     */
    public void load() {
        setState(load(callback(_state)) ? NetworkState.LOADING : NetworkState.LOADED);
    }


    public abstract boolean load(Callback callback);

    protected Callback callback(final MutableLiveData<NetworkState> state) {
        return new Callback() {
            @Override
            public void recordSuccess() {
                state.setValue(NetworkState.LOADED);
            }
            @Override
            public void recordFailure(String msg, Throwable t) {
                state.setValue(NetworkState.error(msg, t));
            }
        };
    }


    @Override
    public LiveData<T> getBody() {
        // Each call builds a new mapped LiveData; observing it activates data and so triggers the
        // first load, and the mapping runs only once setData has stored a value.
        return Transformations.map(data, new Function<Data<T>, T>() {
            @Override
            public T apply(Data<T> input) {
                return input.getBody();
            }
        });
    }

    @Override
    public LiveData<T> getTop() {
        return Transformations.map(data, new Function<Data<T>, T>() {
           @Override
           public T apply(Data<T> input) {
               return input.getTop();
           }
        });
    }

    @Override
    public LiveData<T> getBottom() {
        return Transformations.map(data, new Function<Data<T>, T>() {
           @Override
           public T apply(Data<T> input) {
               return input.getBottom();
           }
        });
    }


    @Override
    public void refresh() {
        this.load();
    }

}
