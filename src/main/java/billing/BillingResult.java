package billing;

public class BillingResult {
    public String message;
    public int responseCode;

    public BillingResult(int r, String m) {
        this.responseCode = r;
        // A null or blank message is replaced by the description of the code. Otherwise the
        // description is appended, for example "Timeout (response: <description>)".
        if (m == null || m.trim().length() == 0) {
            this.message = BillingHelper.getResponseDescription(r);
        } else {
            this.message = m + " (response: " + BillingHelper.getResponseDescription(r) + ")";
        }
    }

    public String getMessage() {
        return this.message;
    }

    public int getResponseCode() {
        return this.responseCode;
    }

    /**
     * Only response code 0 counts as success, so every other code, negative ones included, is a
     * failure.
     */
    public boolean isFailure() {
        return !isSuccess();
    }

    public boolean isSuccess() {
        return this.responseCode == 0;
    }

    @Override
    public String toString() {
        return "In App Purchase: " + getMessage();
    }
}
