/*
 * Exposes one permission name, built by appending the application id to a fixed prefix.
 */
package com.evneno.skwy;

public final class Manifest {
    public static final class permission {
        public static final String skwy="getui.permission.GetuiService."
                +"com.evneno.skwy";
    }
}
