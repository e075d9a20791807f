// Stand-in for the Flyme (Meizu) fingerprint service (com.fingerprints.service). This device has
// no such service, so open() gives null, as on any phone that isn't a Meizu.
package com.fingerprints.service;

public class FingerprintManager {
    public interface IdentifyCallback {
        void onIdentified(int fingerId, boolean updated);

        void onNoMatch();
    }

    private FingerprintManager() {
    }

    public static FingerprintManager open() {
        return null;
    }

    public boolean isFingerEnable() {
        return false;
    }

    public boolean isSurpport() {
        return false;
    }

    public int[] getIds() {
        return null;
    }

    public void startIdentify(IdentifyCallback callback, int[] ids) {
    }

    public void release() {
    }
}
