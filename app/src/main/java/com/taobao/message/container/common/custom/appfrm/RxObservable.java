/*
 * Turns Android data-binding observables into RxJava Observables. Each subscription registers a
 * change callback on the source, emits on every change and removes the callback when the
 * subscription is disposed. Nothing is emitted at subscribe time, so subscribers see only later
 * changes. The transform overloads emit a wrapper of the changed field, the transform2 overloads
 * for single-value fields map that wrapper to the current value, and the list and map variants
 * emit change events. The observe and unwrap helpers wrap the private worker methods so their
 * checked exceptions can pass through callers that declare none.
 */
package com.taobao.message.container.common.custom.appfrm;

import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableByte;
import androidx.databinding.ObservableChar;
import androidx.databinding.ObservableDouble;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableFloat;
import androidx.databinding.ObservableInt;
import androidx.databinding.ObservableList;
import androidx.databinding.ObservableLong;
import androidx.databinding.ObservableMap;
import androidx.databinding.ObservableShort;

import com.alibaba.wireless.cbumessage.widget.chat.input.ExpressionItemListener;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;


public class RxObservable {
    /**
     * Creation is lazy: each subscriber gets its own callback, so subscribing twice to one field
     * registers two callbacks, and each is removed by its own dispose.
     */
    public static <T extends Observable> io.reactivex.Observable<Field<T>> transform(T field) {
        return io.reactivex.Observable.create(new ObservableOnSubscribe<Field<T>>() {
            @Override
            public void subscribe(ObservableEmitter<Field<T>> emitter) throws Exception {
                subscribeField(field, emitter);
            }
        });
    }

    public static <T> io.reactivex.Observable<T> transform2(final ObservableField<T> field) {//noinspection unchecked
        return transform(field).map(new Function<Field<ObservableField<T>>, T>() {
            @Override
            public T apply(Field<ObservableField<T>> field) {//noinspection unchecked
                // Each change is mapped through the Field wrapper to the field's value. If that
                // value is null, RxJava's map rejects it with NullPointerException.
                return field.getField().get();
            }
        });
    }

    public static io.reactivex.Observable<Boolean> transform2(final ObservableBoolean field) {//noinspection unchecked
        return transform(field).map(new Function<Field<ObservableBoolean>, Boolean>() {
            @Override
            public Boolean apply(Field<ObservableBoolean> field) {
                // The primitive get is boxed, so these single-value overloads never emit null.
                return field.getField().get();
            }
        });
    }

    public static <T> io.reactivex.Observable<ObservableList<T>> transform(ObservableList<T> field) {//noinspection unchecked
        return io.reactivex.Observable.create(new ExpressionItemListener(field));
    }

    public static io.reactivex.Observable<Byte> transform2(final ObservableByte field) {//noinspection unchecked
        return transform(field).map(new Function<Field<ObservableByte>, Byte>() {
            @Override
            public Byte apply(Field<ObservableByte> field) {
                return field.getField().get();
            }
        });
    }

    public static io.reactivex.Observable<Character> transform2(final ObservableChar field) {//noinspection unchecked
        return transform(field).map(new Function<Field<ObservableChar>, Character>() {
            @Override
            public Character apply(Field<ObservableChar> field) {
                return field.getField().get();
            }
        });
    }

    public static <K, V> io.reactivex.Observable<MapChangedEvent<K, V>> transform(ObservableMap<K, V> field) {//noinspection unchecked
        // Each map change emits one event, built through observeMap from the map and the changed
        // key.
        return io.reactivex.Observable.create(emitter -> observeMap(field, emitter));
    }

    public static io.reactivex.Observable<Double> transform2(final ObservableDouble field) {//noinspection unchecked
        return transform(field).map(new Function<Field<ObservableDouble>, Double>() {
            @Override
            public Double apply(Field<ObservableDouble> field) {
                return field.getField().get();
            }
        });
    }

    public static io.reactivex.Observable<Float> transform2(final ObservableFloat field) {//noinspection unchecked
        // DispatchFunction(0) unwraps through unwrapFloat; it is typed on Object, so it relies on
        // every item here being a Field of ObservableFloat.
        return transform(field).map(new DispatchFunction(0));
    }

    public static io.reactivex.Observable<Integer> transform2(final ObservableInt field) {//noinspection unchecked
        return transform(field).map(new Function<Field<ObservableInt>, Integer>() {
            @Override
            public Integer apply(Field<ObservableInt> field) {
                return field.getField().get();
            }
        });
    }

    public static io.reactivex.Observable<Short> transform2(final ObservableShort field) {//noinspection unchecked
        // Same read as the other primitive overloads, done through unwrapShort.
        return transform(field).map(RxObservable::unwrapShort);
    }

    public static io.reactivex.Observable<Long> transform2(final ObservableLong field) {//noinspection unchecked
        return transform(field).map(new Function<Field<ObservableLong>, Long>() {
            @Override
            public Long apply(Field<ObservableLong> field) {
                return field.getField().get();
            }
        });
    }

    public static <T> io.reactivex.Observable<ListChangedEvent<T>> transform2(ObservableList<T> field) {
        // Emits one ListChangedEvent per list callback; subscribeListEvents sets how each kind of
        // change is coded.
        return io.reactivex.Observable.create(emitter -> subscribeListEvents(field, emitter));
    }

    public static <K, V> void observeMap(ObservableMap<K, V> source, ObservableEmitter<MapChangedEvent<K, V>> observer) {
        try {
            subscribeMap(source, observer);
        } catch (Throwable t) {
            // sneakyThrow always throws, so this throw statement is never reached; it only tells
            // the compiler the method ends here. The original throwable, checked or not, reaches
            // the caller unchanged.
            throw sneakyThrow(t);
        }
    }

    public static <T extends Observable> void observeField(T source, ObservableEmitter<Field<T>> observer) {
        try {
            subscribeField(source, observer);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static <T> void observeListEvents(ObservableList<T> source, ObservableEmitter<ListChangedEvent<T>> observer) {
        try {
            subscribeListEvents(source, observer);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static Short unwrapShort(Field<ObservableShort> source) {//noinspection unchecked
        try {
            return readShort(source);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * The checked Exception that readFloat declares is rethrown unchecked, so callers need no
     * throws clause.
     */
    public static Float unwrapFloat(Field<ObservableFloat> source) {//noinspection unchecked
        try {
            return readFloat(source);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static Float readFloat(Field<ObservableFloat> source) throws Exception {
        return source.getField().get();
    }

    private static Short readShort(Field<ObservableShort> source) throws Exception {
        return source.getField().get();
    }

    /**
     * Emits the list object itself on every change; see subscribeList.
     */
    public static <T> void observeList(final ObservableList<T> source, ObservableEmitter<ObservableList<T>> observer) {
        try {
            subscribeList(source, observer);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static <T> void subscribeList(final ObservableList<T> source, final ObservableEmitter<ObservableList<T>> subscriber) throws Exception {
        // Every kind of change, including range inserts, moves and removals, is folded into
        // onChanged, so subscribers get the whole list but no detail of what changed.
        final ObservableList.OnListChangedCallback callback = new ObservableList.OnListChangedCallback() {
            @Override
            public void onChanged(ObservableList observable) {
                // Guards against a change that is reported after the subscriber has disposed.
                if (!subscriber.isDisposed()) {
                    subscriber.onNext(observable);
                }
            }

            @Override
            public void onItemRangeChanged(ObservableList observable, int positionStart, int itemCount) {
                onChanged(observable);
            }

            @Override
            public void onItemRangeInserted(ObservableList observable, int positionStart, int itemCount) {
                onChanged(observable);
            }

            @Override
            public void onItemRangeMoved(ObservableList observable, int fromPosition, int toPosition, int itemCount) {
                onChanged(observable);
            }

            @Override
            public void onItemRangeRemoved(ObservableList observable, int positionStart, int itemCount) {
                onChanged(observable);
            }
        };
        source.addOnListChangedCallback(callback);
        // Ties the callback's removal to the subscription: disposing the Rx subscription detaches
        // the callback, so the list stops referencing the emitter. If the subscriber is already
        // disposed, RxJava disposes this at once, and the callback just added is removed again.
        subscriber.setDisposable(new Disposable() {
            @Override
            public void dispose() {
                source.removeOnListChangedCallback(callback);
            }

            @Override
            public boolean isDisposed() {
                return false;
            }
        });
    }

    private static <T> void subscribeListEvents(final ObservableList<T> source, final ObservableEmitter<ListChangedEvent<T>> subscriber) throws Exception {
        // Codes each change as it is passed on: inserted 0, moved 1, changed 2, removed 3, with -1
        // filling any argument the callback has no value for. A move of 3 items from 2 to 7 gives
        // (list, 1, 2, 3, 7); a whole-list change gives (list, 2, -1, -1, -1).
        final ObservableList.OnListChangedCallback callback = new ObservableList.OnListChangedCallback() {
            @Override
            public void onChanged(ObservableList observableList) {
                next(new ListChangedEvent(observableList, 2, -1, -1, -1));
            }

            @Override
            public void onItemRangeChanged(ObservableList observableList, int position, int count) {
                next(new ListChangedEvent(observableList, 2, position, count, -1));
            }

            @Override
            public void onItemRangeInserted(ObservableList observableList, int position, int count) {
                next(new ListChangedEvent(observableList, 0, position, count, -1));
            }

            @Override
            public void onItemRangeMoved(ObservableList observableList, int fromPosition, int toPosition, int count) {
                next(new ListChangedEvent(observableList, 1, fromPosition, count, toPosition));
            }

            @Override
            public void onItemRangeRemoved(ObservableList observableList, int position, int count) {
                next(new ListChangedEvent(observableList, 3, position, count, -1));
            }

            // The single disposed check shared by all five callbacks, so no event is emitted after
            // disposal.
            private void next(ListChangedEvent event) {
                if (!subscriber.isDisposed()) {
                    subscriber.onNext(event);
                }
            }
        };
        source.addOnListChangedCallback(callback);
        subscriber.setDisposable(new Disposable() {
            @Override
            public void dispose() {
                source.removeOnListChangedCallback(callback);
            }

            @Override
            public boolean isDisposed() {
                return false;
            }
        });
    }

    private static <K, V> void subscribeMap(final ObservableMap<K, V> source, final ObservableEmitter<MapChangedEvent<K, V>> subscriber) throws Exception {
        final ObservableMap.OnMapChangedCallback callback = new ObservableMap.OnMapChangedCallback() {
            @Override
            public void onMapChanged(ObservableMap sender, Object key) {
                if (!subscriber.isDisposed()) {
                    // sender and key come from the callback, so each event carries the map and the
                    // one key that changed.
                    subscriber.onNext(new MapChangedEvent(sender, key));
                }
            }
        };
        source.addOnMapChangedCallback(callback);
        subscriber.setDisposable(new Disposable() {
            @Override
            public void dispose() {
                source.removeOnMapChangedCallback(callback);
            }

            @Override
            public boolean isDisposed() {
                return false;
            }
        });
    }

    private static <T extends Observable> void subscribeField(final T source, final ObservableEmitter<Field<T>> subscriber) throws Exception {
        final Observable.OnPropertyChangedCallback callback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (!subscriber.isDisposed()) {
                    // Each change builds a new Field from the sender and the property id that the
                    // callback reports.
                    Field<T> field = new Field(sender, propertyId);
                    subscriber.onNext(field);
                }
            }
        };
        source.addOnPropertyChangedCallback(callback);
        // Same rule as in subscribeList: disposing the subscription removes this property callback
        // from the source.
        subscriber.setDisposable(new Disposable() {
            @Override
            public void dispose() {
                source.removeOnPropertyChangedCallback(callback);
            }

            @Override
            public boolean isDisposed() {
                return false;
            }
        });
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
