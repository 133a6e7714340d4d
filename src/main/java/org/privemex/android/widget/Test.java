/*
 * Empty class with no fields or methods.
 */
package org.privemex.android.widget;

public class Test {
}
