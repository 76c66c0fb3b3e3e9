/*
 * Inherits all trace-id sampling from TraceIdSampler and adds nothing of its own.
 */
package app.traceid

class ScopedTraceSampler(userId: String) : TraceIdSampler(userId)
