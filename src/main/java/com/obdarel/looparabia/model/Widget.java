/*
 * Model class with no fields, only a public no-argument constructor.
 */
package com.obdarel.looparabia.model;

public class Widget {

    public Widget() {
    }
}
