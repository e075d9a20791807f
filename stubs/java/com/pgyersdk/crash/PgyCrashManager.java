// Stand-in for pgyer's crash reporter (com.pgyersdk.crash): nothing is reported from here, so
// there is nothing to unregister.
package com.pgyersdk.crash;

public final class PgyCrashManager {
    private PgyCrashManager() {
    }

    public static void unregister() {
    }
}
