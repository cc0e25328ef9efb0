/*
 * Exposes one permission name string, namespaced under the app package, as a nested constant.
 */
package com.fenrorel.jyggjj;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.fenrorel.jyggjj.permission.JPUSH_MESSAGE";
    }
}
