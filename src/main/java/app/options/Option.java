/*
 * Options are identified only by their key string: equals and hashCode ignore the default value
 * and the updater, so two options sharing a key replace each other in a map. A digest is written
 * only through the updater. update passes it the lazily encoded key bytes and a value supplied by
 * the caller, not the stored default. ofKey and withValue install a shared updater that writes
 * nothing, so those options never change a digest.
 */
package app.options;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Preconditions;

/**
 * A keyed option with a default value. Its {@link Updater} writes the key bytes and a value
 * into a {@link MessageDigest}.
 */
public final class Option {
    private static final Updater NO_OP_UPDATER =
            new Updater() {
                @Override
                public void update(byte[] keyBytes, Object value, MessageDigest messageDigest) {
                    // Do nothing.
                }
            };

    private final String key;
    private final Object value;
    private final Updater updater;

    /**
     * Encoded on first use and cached. volatile makes a written array visible to other threads,
     * and a race only repeats the same encoding.
     */
    private volatile byte[] keyBytes;

    private Option(String key, Object value, Updater updater) {
        // An empty key is rejected here, so every option has a non-empty identity for equals and
        // hashCode.
        this.key = Preconditions.checkNotEmpty(key);
        // May be null; ofKey relies on this, and getValue then returns null.
        this.value = value;
        this.updater = Preconditions.checkNotNull(updater);
    }

    public static Option of(String key, Object value, Updater updater) {
        return new Option(key, value, updater);
    }

    private static Updater getNoOpUpdater() {
        return NO_OP_UPDATER;
    }

    private byte[] getKeyBytes() {
        if (keyBytes == null) {
            keyBytes = key.getBytes(Key.CHARSET);
        }
        return keyBytes;
    }

    public static Option ofKey(String key) {
        return new Option(key, null, getNoOpUpdater());
    }

    public static Option withValue(String key, Object value) {
        return new Option(key, value, getNoOpUpdater());
    }

    public Object getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Option) {
            Option other = (Option) o;
            return key.equals(other.key);
        }
        return false;
    }

    /**
     * The value argument, usually the one stored in an Options map, is what gets digested; this
     * option's own default is not consulted.
     */
    public void update(Object value, MessageDigest digest) {
        updater.update(getKeyBytes(), value, digest);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "Option{key='" + key + "'}";
    }

    public interface Updater {
        void update(byte[] keyBytes, Object value, MessageDigest messageDigest);
    }
}
