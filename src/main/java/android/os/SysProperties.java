/*
 * Reads and writes Android system properties by reflection on android.os.SystemProperties, looking
 * up its get and set methods once, in the static block. Each accessor catches every exception,
 * logs it and signals failure through its return value: getString falls back to the default, and
 * setString returns false. If a lookup fails, the matching Method field stays null, and calls that
 * use it take the fallback path.
 */
package android.os;

import android.util.Log;

import java.lang.reflect.Method;

public abstract class SysProperties {
    private static final String TAG = "SysProperties";
    private static final Class<?> sSystemPropertiesClass;
    private static final Method sGetStringPropertyMethod;
    private static final Method sSetStringPropertyMethod;

    static {
        // Locals collect whatever the try manages to find, so each static final field is assigned
        // exactly once, after the try, even when a lookup throws partway.
        Class<?> systemPropertiesClass = null;
        Method setStringPropertyM = null;
        Method getStringPropertyM = null;
        try {
            systemPropertiesClass = Class.forName("android.os.SystemProperties");
            getStringPropertyM = systemPropertiesClass.getDeclaredMethod("get", String.class, String.class);
            getStringPropertyM.setAccessible(true);
            setStringPropertyM = systemPropertiesClass.getDeclaredMethod("set", String.class, String.class);
            setStringPropertyM.setAccessible(true);
        } catch (Exception e) {
            Log.e(TAG, "Failed load methods: ", e);
        }
        sSystemPropertiesClass = systemPropertiesClass;
        sGetStringPropertyMethod = getStringPropertyM;
        sSetStringPropertyMethod = setStringPropertyM;
    }

    public static boolean getBoolean(String propName, boolean defaultValue) {
        // Only "true", in any letter case, parses as true. A stored "1" therefore gives false,
        // even when defaultValue is true.
        return Boolean.parseBoolean(getString(propName, Boolean.toString(defaultValue)));
    }

    public static String getString(String propName, String defaultValue) {
        try {
            // get is static, so invoke ignores its first argument; a null Method field throws here
            // and is handled by the catch.
            return (String) sGetStringPropertyMethod.invoke(sSystemPropertiesClass, propName, defaultValue);
        } catch (Exception e) {
            Log.e(TAG, "Error in getting system property", e);
            return defaultValue;
        }
    }

    public static boolean setBoolean(String name, boolean val) {
        return setString(name, String.valueOf(val));
    }

    public static boolean setString(String name, String val) {
        try {
            sSetStringPropertyMethod.invoke(sSystemPropertiesClass, name, val);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Error in setting system property", e);
            return false;
        }
    }
}
