package app.util

import android.content.Context
import app.R
import app.util.error.ApiException

/**
 * Resolves user-facing error messages.
 *
 * If the error is an [ApiException], its [ApiException.userMessageOrDetail] is preferred.
 * Otherwise, the given [fallback] string is used.
 * When no internet connection exists, the network error message is shown instead of the fallback.
 */
open class ErrorMessageResolver {

    /**
     * Returns the network-not-available message instead when the device has no internet connection.
     */
    private fun withNetworkFallback(context: Context, errorMessage: String): String {
        var result = errorMessage
        // Connectivity is checked at call time, so the same error can give different text.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            result = context.getString(R.string.error_message_internet_connect)
        }
        return result
    }

    /**
     * Returns the user-friendly error message for the given [error].
     * If the error is an [ApiException] with a non-empty message, that message is returned.
     * Otherwise, [fallback] is returned.
     * When no internet connection exists, the network error message is returned instead of the fallback.
     */
    fun getErrorMessage(context: Context, error: Throwable?, fallback: String): String {
        // A non-empty message from ApiException wins even when the device is offline; the offline
        // text only replaces the fallback.
        if (error is ApiException) {
            var message = (error as ApiException).userMessageOrDetail
            // Null and empty messages both fall through to the fallback, with the offline check
            // applied.
            if (message != null) {
                if (message.isEmpty()) {
                    message = withNetworkFallback(context, fallback)
                }
                return message
            }
            return withNetworkFallback(context, fallback)
        }
        return withNetworkFallback(context, fallback)
    }
}
