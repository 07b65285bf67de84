package app.util.error

/**
 * Error carrying an optional code, a user-facing message and a detail message.
 */
class ApiException @JvmOverloads constructor(
    var code: String? = null,
    var userMessage: String? = null,
    override var message: String? = null
) : Throwable() {

    /**
     * Falls back to message when userMessage is null or empty; the result can still be null.
     */
    val userMessageOrDetail: String?
        get() = if (userMessage.isNullOrEmpty()) message else userMessage
}
