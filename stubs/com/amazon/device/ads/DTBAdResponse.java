// Stand-in for Amazon Publisher Services' DTBAdResponse (type only: this stand-in never bids).
package com.amazon.device.ads;

public class DTBAdResponse {
}
