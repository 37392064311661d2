package us.kr.runandfly_hoi;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
