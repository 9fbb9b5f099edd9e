/*
 * Shifts a latitude/longitude pair by an offset that depends on position. The offset is computed
 * as polynomial-plus-sine terms of the point's distance from 105°E, 35°N, then turned from metres
 * into degrees with the ellipsoid's curvature radii at that latitude. Points outside a fixed
 * lat/lon box come back unchanged. The result is a two-element array in lat, lon order.
 */
package cc.jalvinix.utiming.lklocation.location.utils;

/**
 * 坐标修复
 */
public class MapFixUtil {

    /**
     * Semi-major axis, in metres, of the ellipsoid used to turn the metre offsets into degrees.
     */
    static final double semiMajorAxis = 6378245.0;

    static final double eccentricitySquared = 0.00669342162296594323;

    static final double pi = 3.14159265358979324;

    public static double[] transform(double wgLat, double wgLon) {
        double[] mLoc = new double[2];
        // Only a rectangle test: for example, longitude 2.35 is below 72.004, so the input is
        // returned as given.
        if (outOfChina(wgLat, wgLon)) {
            mLoc[0] = wgLat;
            mLoc[1] = wgLon;
            return mLoc;
        }
        // The offsets are computed from x = lon - 105 and y = lat - 35; the latitude formula puts
        // y into its sine terms, and the longitude formula uses only x there.
        double dLat = transformLat(wgLon - 105.0, wgLat - 35.0);
        double dLon = transformLon(wgLon - 105.0, wgLat - 35.0);
        double radLat = wgLat / 180.0 * pi;
        double magic = Math.sin(radLat);
        magic = 1 - eccentricitySquared * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // magic * sqrtMagic is W cubed, with W = sqrt(1 - e² sin²φ), so this divides by the
        // meridian radius a(1 - e²)/W³ times pi/180.
        dLat = (dLat * 180.0) / ((semiMajorAxis * (1 - eccentricitySquared)) / (magic * sqrtMagic) * pi);
        // Divides by the radius of the parallel, a/W · cos φ, times pi/180, so the same metre
        // offset gives more degrees of longitude farther north.
        dLon = (dLon * 180.0) / (semiMajorAxis / sqrtMagic * Math.cos(radLat) * pi);
        mLoc[0] = wgLat + dLat;
        mLoc[1] = wgLon + dLon;
        return mLoc;
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * pi) + 40.0 * Math.sin(y / 3.0 * pi)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * pi) + 320 * Math.sin(y * pi / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * pi) + 40.0 * Math.sin(x / 3.0 * pi)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * pi) + 300.0 * Math.sin(x / 30.0 * pi)) * 2.0 / 3.0;
        return ret;
    }

    private static boolean outOfChina(double lat, double lon) {
        // The bounds form a rectangle, so some points outside China's border still fall inside it
        // and get shifted.
        if (lon < 72.004 || lon > 137.8347)
            return true;
        if (lat < 0.8293 || lat > 55.8271)
            return true;
        return false;
    }
}
