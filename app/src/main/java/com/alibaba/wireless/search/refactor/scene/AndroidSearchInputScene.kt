/*
 * Wraps the common-args and add-args operations inherited from SearchSceneParams in a per-instance
 * read-write lock. The three writers block on the write lock, while getCommonArgsSafe only tries
 * the read lock. Each method first offers the call to the hot-patch hook under its own id and does
 * the locked work only when the hook does not take it.
 */
package com.alibaba.wireless.search.refactor.scene

import app.request.SearchSceneParams
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantReadWriteLock

class AndroidSearchInputScene : SearchSceneParams() {

    /**
     * A single lock per scene; readLock and writeLock are its two views, so a held write lock
     * keeps readers that succeed in locking out until it is released.
     */
    private var rw = ReentrantReadWriteLock()
    private var readLock: Lock = rw.readLock()
    private var writeLock: Lock = rw.writeLock()

    fun getCommonArgsSafe(): HashMap<String, String> {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "4")) {
            return surgeon!!.`surgeon$dispatch`("4", arrayOf<Any?>(this)) as HashMap<String, String>
        }
        var lock = false
        try {
            // tryLock returns at once; when a writer holds the lock it yields false and
            // getCommonArgs still runs, and the flag keeps finally from unlocking a lock it never
            // took.
            lock = readLock.tryLock()
            return getCommonArgs()
        } finally {
            if (lock) {
                readLock.unlock()
            }
        }
    }

    /**
     * The three writers below wait for the write lock before making the change.
     */
    fun removeAddArgsSafe() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon!!.`surgeon$dispatch`("2", arrayOf<Any?>(this))
        } else {
            var lock = false
            try {
                writeLock.lock()
                // The flag is set only after lock() returns, so finally never releases a write
                // lock this thread did not acquire; the other two writers follow the same pattern.
                lock = true
                removeAddArgs()
            } finally {
                if (lock) {
                    writeLock.unlock()
                }
            }
        }
    }

    fun removeCommonArgsSafe(key: String) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon!!.`surgeon$dispatch`("3", arrayOf<Any?>(this, key))
        } else {
            var lock = false
            try {
                writeLock.lock()
                lock = true
                removeCommonArgs(key)
            } finally {
                if (lock) {
                    writeLock.unlock()
                }
            }
        }
    }

    /**
     * Writes key to value in the common args under the write lock.
     */
    fun setCommonArgsSafe(key: String, value: String) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this, key, value))
        } else {
            var lock = false
            try {
                writeLock.lock()
                lock = true
                setCommonArgs(key, value)
            } finally {
                if (lock) {
                    writeLock.unlock()
                }
            }
        }
    }

    companion object {
        // Hot-patch hook; when it supports a method id, the call is dispatched to it
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
