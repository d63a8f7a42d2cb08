/*
 * Holds the app's custom push message permission name as a string constant.
 */
package com.example.zaodaoshiquyonghu;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.example.zaodaoshiquyonghu.permission.JPUSH_MESSAGE";
    }
}
