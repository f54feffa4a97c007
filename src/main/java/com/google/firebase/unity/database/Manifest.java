/*
 * Provides the common permission-name string as a constant for this package.
 */
package com.google.firebase.unity.database;

public final class Manifest {

    public static final class permission {
        public static final String zombiesurvival = "com.solrivel.zombiesurvival";
    }
}
