/*
 * Empty class with no fields or methods.
 */
package org.privemex.android.model;

public class Test {
}
