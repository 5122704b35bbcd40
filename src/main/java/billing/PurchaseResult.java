package billing;

/**
 * How a purchase ended.
 */
public enum PurchaseResult {
    SUCCESS,
    FAILURE,
    USER_CANCELLED,
    ALREADY_OWNED
}
