/*
 * Reads build and device properties once, when the class loads, and derives a prefixed version
 * string, a packed integer version and a model enum from them. Each property value comes through
 * getString, which calls Build's getString by reflection and returns "unknown" if that fails.
 * Static initialisers run in textual order, so BUILD_VERSION_WITHOUT_PREFIX is already set when
 * the static block builds BUILD_VERSION and PACKED_BUILD_VERSION from it. The panel-family checks
 * pair MODEL with a fresh property read on each call.
 */
package android.os;

import android.util.Log;

import com.norletor.commonframework.ModelType;

import java.lang.reflect.Method;

public abstract class SMARTBuild {
    private static final String TAG = "SMARTBuild";
    public static final String BUILD_PREFIX = "iQ ";

    /**
     * Resolved once at class load; a property changed later is not seen through this field.
     */
    public static final String BUILD_TYPE = getString("ro.build.smart_buildtype");
    public static final String BUILD_VERSION;
    public static final String BUILD_VERSION_WITHOUT_PREFIX = getString("ro.com.norletor.version");
    public static final int INVALID_PACKED_BUILD_VERSION = -1;
    public static final int PACKED_BUILD_VERSION;

    public static final String TEAMCITY_BUILD_CONFIG = getString("ro.build.teamcity_buildconf");
    public static final String TEAMCITY_PROJECT = getString("ro.build.teamcity_prj");

    public static final ModelType MODEL;

    static {
        BUILD_VERSION = BUILD_PREFIX + BUILD_VERSION_WITHOUT_PREFIX;
        PACKED_BUILD_VERSION = getPackedBuildVersion(BUILD_VERSION_WITHOUT_PREFIX);
        MODEL = getModelType(Build.MODEL);
    }

    /**
     * Matches the model string exactly and case-sensitively. A null or unlisted name logs a
     * warning and yields ModelType.Unknown instead of failing.
     */
    public static ModelType getModelType(String modelName) {
        if ("AM40".equals(modelName)) {
            return ModelType.AM40;
        }
        if ("AM50".equals(modelName)) {
            return ModelType.AM50;
        }
        if ("iQH811".equals(modelName)) {
            return ModelType.iQH811;
        }
        if ("iQV811".equals(modelName)) {
            return ModelType.iQV811;
        }
        if ("iQM995".equals(modelName)) {
            return ModelType.iQM995;
        }
        if ("pitaya".equals(modelName)) {
            return ModelType.BSQ;
        }
        Log.w(TAG, "Unknown product model: " + modelName);
        return ModelType.Unknown;
    }

    /**
     * Packs an "x.y.z" string into one int, with x shifted into the top byte, y into the next and
     * z in the low bits. For example, "3.5.12" gives (3<<24)|(5<<16)|12 = 50659340. A string
     * without exactly three parts returns -1, as does one with a non-numeric part. The "unknown"
     * fallback from getString has one part, so it also yields -1.
     */
    public static int getPackedBuildVersion(String buildVersionWithUuiPrefix) {
        try {
            // split takes a regex, so the dot is escaped; a bare "." would match every character.
            String[] splited = buildVersionWithUuiPrefix.split("\\.");
            if (splited.length == 3) {
                return (Integer.parseInt(splited[0]) << 24) | (Integer.parseInt(splited[1]) << 16) | Integer.parseInt(splited[2]);
            }
            Log.e(TAG, "Build version must be of the form x.x.x: " + buildVersionWithUuiPrefix);
            return -1;
        } catch (NumberFormatException e) {
            Log.e(TAG, "Failed parse build version from string: " + buildVersionWithUuiPrefix, e);
            return -1;
        }
    }

    public static String getString(String propertyName) {
        try {
            // setAccessible lets the call reach the method even if it is not public. Any
            // reflection failure lands in the catch below.
            Method getString = Build.class.getDeclaredMethod("getString", String.class);
            getString.setAccessible(true);
            return (String) getString.invoke(Build.class, propertyName);
        } catch (Exception e) {
            Log.e(TAG, "Error in getting system property", e);
            return "unknown";
        }
    }

    public static boolean isKashmirK2() {
        // The MODEL test comes first, so other models never read the subfamily property. Each call
        // reads that property again.
        return MODEL == ModelType.iQM995 && getString("ro.sys.panel.subfamily").equals("K2M");
    }

    public static boolean isKashmirKX() {
        return MODEL == ModelType.iQM995 && getString("ro.sys.panel.subfamily").equals("KXM");
    }

    public static boolean isLogEnabled(CharSequence tagToLog) {
        // The property name is "persist.log." followed by the tag, and only the exact string
        // "true" enables logging.
        return getString("persist.log." + tagToLog).equals("true");
    }

    public static boolean isMXv3() {
        return MODEL == ModelType.iQM995 && getString("ro.sys.panel.subfamily").equals("MXN");
    }

    public static boolean isMXv4() {
        return MODEL == ModelType.iQM995 && getString("ro.sys.panel.subfamily").equals("MX4");
    }

    public static boolean isPhantomSquirrel() {
        return MODEL == ModelType.iQH811 && getString("ro.sys.panel.subfamily").equals("PHS");
    }

    public static boolean isPhantomTrain() {
        return MODEL == ModelType.iQH811 && getString("ro.sys.panel.subfamily").equals("PHT");
    }

    public static boolean isRoute56() {
        return MODEL == ModelType.iQH811 && getString("ro.sys.panel.subfamily").equals("Route56");
    }

    public static boolean isSilkRoad() {
        return MODEL == ModelType.iQM995 && getString("ro.sys.panel.subfamily").equals("SXM");
    }

    public static boolean modelHasSmartPen() {
        return MODEL.hasSmartPen();
    }

    public static boolean modelHasSmartPentray() {
        return MODEL.hasSmartPentray();
    }
}
