/*
 * Holds one custom permission name as a compile-time string constant.
 */
package us.kr.runandfly_hoi;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "us.kr.runandfly_hoi.permission.C2D_MESSAGE";
    }
}
