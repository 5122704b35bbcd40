package store;

/**
 * The store the app was installed from.
 */
public enum StoreType {
    GOOGLE, GOOGLE_OVERLAY, AMAZON
}
