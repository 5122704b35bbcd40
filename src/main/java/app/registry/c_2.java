package app.registry;

import android.os.Trace;

/**
 * Marks sections in the system trace; each b opens a section that the next a closes.
 */
public final class c_2 {
    private c_2() {}

    public static void b(String name) {
        Trace.beginSection(name);
    }

    public static void a() {
        Trace.endSection();
    }
}
