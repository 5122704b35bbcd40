/*
 * Acts as a mutable map from Option to value that also serves as a cache key. Equality and hash
 * come straight from the map. updateDiskCacheKey lets each stored option's updater write its key
 * bytes and stored value into the digest. Lookups fall back to an option's default when no entry
 * exists.
 */
package app.options;

import androidx.collection.ArrayMap;

import com.bumptech.glide.util.CachedHashCodeArrayMap;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;

public final class Options implements Key {
    private final ArrayMap<Option, Object> values = new CachedHashCodeArrayMap<>();

    private static void updateKey(Option key, Object value, MessageDigest md) {
        key.update(value, md);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        for (int i = 0; i < values.size(); i++) {
            Option key = values.keyAt(i);
            Object value = values.valueAt(i);
            // Options created with the no-op updater add nothing to the digest here.
            updateKey(key, value, messageDigest);
        }
    }

    public Object get(Option option) {
        // containsKey rather than a null check lets an explicitly stored null win over the
        // option's default.
        return values.containsKey(option) ? values.get(option) : option.getValue();
    }

    public void putAll(Options other) {
        // ArrayMap is both a Map and a SimpleArrayMap, so the cast selects the SimpleArrayMap
        // overload of putAll. Entries from other replace entries here whose option has the same
        // key.
        this.values.putAll((androidx.collection.SimpleArrayMap<Option, Object>) other.values);
    }

    public Options put(Option option, Object value) {
        // Any option with the same key string replaces the earlier entry. Returning this allows
        // chained puts.
        values.put(option, value);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Options) {
            Options other = (Options) o;
            return values.equals(other.values);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return "Options{" + "values=" + values + '}';
    }
}
