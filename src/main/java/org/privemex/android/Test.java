/*
 * Empty class with no fields or methods.
 */
package org.privemex.android;

public class Test {
}
