package cn.smssdk;

/** 
 * Automatically generated file. DO NOT MODIFY 
 */
public final class Manifest { 
    /**
     * Permission strings the app manifest declares, one constant each.
     */
    public static final class permission {
        public static final String skwy="getui.permission.GetuiService.com.evneno.skwy";
    }
}
