/*
 * Exception that carries a BillingResult. Every constructor ends in the (BillingResult, Exception)
 * form, which uses the result's message as the exception message and keeps the result for
 * getResult. The int/String forms build that result first.
 */
package billing;

public class BillingException extends Exception {
    public BillingResult result;

    public BillingResult getResult() {
        return this.result;
    }

    public BillingException(BillingResult result) {
        this(result, (Exception) null);
    }

    public BillingException(int response, String message) {
        this(new BillingResult(response, message));
    }

    public BillingException(BillingResult result, Exception cause) {
        super(result.getMessage(), cause);
        this.result = result;
    }

    public BillingException(int response, String message, Exception cause) {
        this(new BillingResult(response, message), cause);
    }
}
