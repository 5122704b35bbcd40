// Stand-in for Amazon Publisher Services' AdError.
package com.amazon.device.ads;

public class AdError {
    public AdError(String message) {
    }
}
