/*
 * Holds the app's C2D_MESSAGE permission name as a compile-time string constant.
 */
package com.nortenix.elar.scm_secure.app;

    public final class Manifest {
        public static final class permission {
            public static final String C2D_MESSAGE="com.nortenix.elar.scm_secure.app.permission.C2D_MESSAGE";
        }
    }
