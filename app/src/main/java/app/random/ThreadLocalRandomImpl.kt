package app.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

/**
 * Random implementation backed by the current thread's ThreadLocalRandom.
 */
class ThreadLocalRandomImpl : kotlin.random.Random() {

    /**
     * Resolved on every access rather than cached, because ThreadLocalRandom.current() differs per
     * thread.
     */
    val impl: Random
        get() = ThreadLocalRandom.current()

    /** The upper bitCount bits of a random int, zero when bitCount is 0. */
    override fun nextBits(bitCount: Int): Int {
        return if (bitCount == 0) 0 else impl.nextInt().ushr(32 - bitCount) and (-bitCount).shr(31)
    }

    override fun nextInt(): Int = impl.nextInt()

    override fun nextInt(from: Int, until: Int): Int {
        // Each call fetches the current thread's generator, so one instance can be shared across
        // threads without contention.
        return ThreadLocalRandom.current().nextInt(from, until)
    }

    override fun nextLong(until: Long): Long {
        return ThreadLocalRandom.current().nextLong(until)
    }

    override fun nextLong(from: Long, until: Long): Long {
        return ThreadLocalRandom.current().nextLong(from, until)
    }

    override fun nextDouble(until: Double): Double {
        return ThreadLocalRandom.current().nextDouble(until)
    }
}
