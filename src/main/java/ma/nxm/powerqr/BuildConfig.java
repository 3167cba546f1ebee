package ma.nxm.powerqr;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
