package com.sytetor.snapcheats.prinotia;

/**
 * The same preferences as AppUtils, under the name most callers use.
 */
public abstract class Preferences extends AppUtils {
}
