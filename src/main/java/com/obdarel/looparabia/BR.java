/*
 * Integer identifiers for the data-binding properties all, data and item.
 */
package com.obdarel.looparabia;

public class BR {
    public static final int _all = 0;
    public static final int data = 1;
    public static final int item = 2;
}
