/*
 * Holds one permission name as a compile-time string constant, nested under a permission class.
 */
package kankan.wheel;

public final class Manifest {
    public static final class permission {
        public static final String skwy = "getui.permission.GetuiService.com.example.app";
    }
}
