// Stand-in for the Amazon Appstore In-App Purchasing SDK: kinds of item.
package com.amazon.device.iap.model;

public enum ProductType {
    CONSUMABLE,
    ENTITLED,
    SUBSCRIPTION
}
