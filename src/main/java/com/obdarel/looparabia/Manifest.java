/*
 * Holds the name of one custom permission as a string constant.
 */
package com.obdarel.looparabia;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.obdarel.youngtimes.permission.C2D_MESSAGE";
    }
}
