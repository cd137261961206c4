/*
 * Custom permission name constant declared for this application package.
 */
package com.rensarix.mhxt.sp;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.rensarix.mhxt.sp.permission.JPUSH_MESSAGE";
    }
}
