/*
 * Exposes the app's custom C2D_MESSAGE permission name as a compile-time constant.
 */
package com.free.android.app.spotthedifference;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.freemium.android.apps.find.the.difference.permission.C2D_MESSAGE";
    }
}
