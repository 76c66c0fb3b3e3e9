/*
 * Supplies pools of reusable byte arrays in four fixed lengths: 127, 8, 4 and 2 bytes.
 * ByteArrayPool extends the generic Pool with synchronized obtain and free, and each concrete
 * subclass only overrides newObject to create arrays of its own length. Each class also runs a
 * static initializer when it is loaded.
 */
package com.alibaba.ariver.kernel.api.bytedata;

import com.alibaba.wireless.belrevia.Dog;

class ByteArrayPools {

    static {
        Dog.watch(7, "com.alibaba.ariver:ariver-kernel-api");
    }

    static abstract class ByteArrayPool extends Pool<byte[]> {
        static {
            Dog.watch(7, "com.alibaba.ariver:ariver-kernel-api");
        }

        /**
         * Private, so only classes nested inside ByteArrayPools can extend it; every subclass
         * passes the same arguments 1 and 8 to Pool.
         */
        private ByteArrayPool() {
            super(1, 8);
        }

        /**
         * Synchronized on the pool instance, so obtain and free calls on the same pool run one at
         * a time across threads.
         */
        @Override
        public synchronized byte[] obtain() {
            return super.obtain();
        }

        @Override
        public synchronized void free(byte[] b) {
            super.free(b);
        }
    }

    static class ByteArray127Pool extends ByteArrayPool {
        static {
            Dog.watch(7, "com.alibaba.ariver:ariver-kernel-api");
        }

        @Override
        protected byte[] newObject() {
            return new byte[127];
        }
    }

    static class ByteArray8Pool extends ByteArrayPool {
        static {
            Dog.watch(7, "com.alibaba.ariver:ariver-kernel-api");
        }

        @Override
        protected byte[] newObject() {
            return new byte[8];
        }
    }

    static class ByteArray4Pool extends ByteArrayPool {
        static {
            Dog.watch(7, "com.alibaba.ariver:ariver-kernel-api");
        }

        @Override
        protected byte[] newObject() {
            return new byte[4];
        }
    }

    static class ByteArray2Pool extends ByteArrayPool {
        static {
            Dog.watch(7, "com.alibaba.ariver:ariver-kernel-api");
        }

        @Override
        protected byte[] newObject() {
            return new byte[2];
        }
    }

}
