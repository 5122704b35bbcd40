// Stand-in for Google UMP's FormError (type only: this stand-in's update never fails).
package com.google.android.ump;

public class FormError {
}
