// Stand-in for the Amazon Appstore In-App Purchasing SDK: the app's answer to a receipt.
package com.amazon.device.iap.model;

public enum FulfillmentResult {
    FULFILLED
}
