// Stand-in for Amazon Publisher Services' DTBAdSize.
package com.amazon.device.ads;

public class DTBAdSize {
    /**
     * Stores none of its arguments, unlike the SDK's DTBAdSize, which keeps the size and slot.
     */
    public DTBAdSize(int width, int height, String slotUuid) {
    }

    public static class DTBInterstitialAdSize extends DTBAdSize {
        public DTBInterstitialAdSize(String slotUuid) {
            super(0, 0, slotUuid);
        }
    }
}
