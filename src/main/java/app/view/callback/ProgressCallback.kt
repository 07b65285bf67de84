/*
 * Listener that receives progress updates as a Double value.
 */
package app.view.callback

interface ProgressCallback {
    fun onProgress(progress: Double
    )
}
