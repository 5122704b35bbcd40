// Stand-in for the Amazon Appstore In-App Purchasing SDK: user data answer (the stand-in sends none).
package com.amazon.device.iap.model;

public final class UserDataResponse {
}
