package experiment

/**
 * The blurred-background experiment of the big-image pages. Bucket 1 shows the blurred background;
 * any other bucket keeps the plain one. No experiment service assigns a bucket here, so every user is
 * in the control bucket 0. Both pages read the same assignment, under the names each uses.
 */
object BlurExperiment {
    /** The control bucket, given when no experiment assigns another. */
    private const val CONTROL_BUCKET = 0L

    val variant: Assignment = Assignment(CONTROL_BUCKET)

    val group: Assignment
        get() = variant

    class Assignment(private val value: Long) {
        fun bucket(): Long = value

        fun currentVariant(): Long = value
    }
}
