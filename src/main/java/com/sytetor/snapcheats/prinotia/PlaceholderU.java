/*
 * Declares an empty abstract class with no members or behavior.
 */
package com.sytetor.snapcheats.prinotia;

public abstract class PlaceholderU
{
}
