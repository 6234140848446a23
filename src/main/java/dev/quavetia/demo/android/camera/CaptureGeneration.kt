/*
 * Tracks which capture session is current, so that late callbacks from a replaced session can be
 * dropped. open hands out a fresh token and marks capture active. invalidate deactivates capture
 * and advances the counter, so every earlier token stops matching. commit and isCurrent then act
 * only for the matching token, all under one lock.
 */
package dev.quavetia.demo.android.camera

internal class CaptureGeneration {
    private val lock = Any()
    private var generation = 0L
    private var active = false

    fun open(): Long = synchronized(lock) {
        active = true
        generation += 1
        generation
    }

    fun invalidate(onInvalidated: () -> Unit = {}): Unit = synchronized(lock) {
        active = false
        generation += 1
        onInvalidated()
    }

    // Runs the block only while the given token still belongs to the active generation.
    fun <T> commit(token: Long, block: () -> T): T? = synchronized(lock) {
        if (!active || token != generation) return null
        block()
    }

    fun isCurrent(token: Long): Boolean = commit(token) { true } == true

    fun <T> inspect(block: () -> T): T = synchronized(lock) { block() }
}

/**
 * Tries factory(true) first and, on any Exception, calls factory(false) once; an exception from
 * that second call propagates.
 */
internal fun <T> gpuThenCpu(factory: (Boolean) -> T): T =
    try {
        factory(true)
    } catch (_: Exception) {
        factory(false)
    }

internal fun interruptCaptureBeforeUiChange(interrupt: () -> Unit, update: () -> Unit) {
    interrupt()
    update()
}

internal fun handleCaptureStateError(errorCode: Int?, fail: () -> Unit) {
    // fail runs for any non-null code, 0 included.
    errorCode?.let { fail() }
}
