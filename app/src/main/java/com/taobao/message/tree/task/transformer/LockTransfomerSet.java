/*
 * Holds four pass-through stream steps that lock or unlock the read or write side of a shared
 * ReadWriteLock as each item passes, leaving the item unchanged. They work in pairs around the
 * steps that touch shared data: a lock step before them and the matching unlock step after, both
 * built on the same lock instance. Each step acts once per emitted item, so every item that takes
 * a lock must also reach the matching unlock step. A null lock turns every step into a no-op.
 */
package com.taobao.message.tree.task.transformer;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

import java.util.concurrent.locks.ReadWriteLock;

public class LockTransfomerSet {

    /**
     * Releases the write lock as each item passes; pairs with LockWriteTransformer on the same
     * lock.
     */
    public static class UnlockWriteTransformer<T> implements ObservableTransformer<T, T> {

        private ReadWriteLock mReadWriteLock;

        public UnlockWriteTransformer(ReadWriteLock readWriteLock) {
            this.mReadWriteLock = readWriteLock;
        }

        @Override
        public ObservableSource<T> apply(Observable<T> upstream) {
            return upstream.map(new Function<T, T>() {
                @Override
                public T apply(T t) throws Exception {
                    if(mReadWriteLock != null){
                        mReadWriteLock.writeLock().unlock();
                    }
                    return t;
                }
            });
        }
    }

    /**
     * Takes the write lock as each item passes, blocking the stream's thread until the lock is
     * free.
     */
    public static class LockWriteTransformer<T> implements ObservableTransformer<T, T> {

        private ReadWriteLock mReadWriteLock;

        public LockWriteTransformer(ReadWriteLock readWriteLock) {
            this.mReadWriteLock = readWriteLock;
        }

        @Override
        public ObservableSource<T> apply(Observable<T> upstream) {
            return upstream.map(new Function<T, T>() {
                @Override
                public T apply(T t) throws Exception {
                    if(mReadWriteLock != null){
                        mReadWriteLock.writeLock().lock();
                    }
                    return t;
                }
            });
        }
    }

    /**
     * Releases the read lock as each item passes; pairs with LockReadTransformer on the same lock.
     */
    public static class UnlockReadTransformer<T> implements ObservableTransformer<T, T> {

        private ReadWriteLock mReadWriteLock;

        public UnlockReadTransformer(ReadWriteLock readWriteLock) {
            this.mReadWriteLock = readWriteLock;
        }

        @Override
        public ObservableSource<T> apply(Observable<T> upstream) {
            return upstream.map(new Function<T, T>() {
                @Override
                public T apply(T t) throws Exception {
                    if(mReadWriteLock != null){
                        mReadWriteLock.readLock().unlock();
                    }
                    return t;
                }
            });
        }
    }

    /**
     * Takes the read lock as each item passes, so several readers can pass at once while writers
     * wait.
     */
    public static class LockReadTransformer<T> implements ObservableTransformer<T, T> {

        private ReadWriteLock mReadWriteLock;

        public LockReadTransformer(ReadWriteLock readWriteLock) {
            this.mReadWriteLock = readWriteLock;
        }

        @Override
        public ObservableSource<T> apply(Observable<T> upstream) {
            return upstream.map(new Function<T, T>() {
                @Override
                public T apply(T t) throws Exception {
                    if(mReadWriteLock != null){
                        mReadWriteLock.readLock().lock();
                    }
                    return t;
                }
            });
        }
    }
}
