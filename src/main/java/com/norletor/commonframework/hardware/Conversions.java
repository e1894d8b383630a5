package com.norletor.commonframework.hardware;

import org.json.JSONObject;

/**
 * The conversions behind {@link Hardware.JsonValue}'s {@code asXXX} methods. A missing or JSON-null
 * value gives the matching {@code Hardware.DEFAULT_XXX}; other values follow {@link Legacy}'s
 * coercions.
 */
final class Conversions {

    private Conversions() {
    }

    private static boolean isNull(Object o) {
        return o == null || JSONObject.NULL.equals(o);
    }

    static boolean anyToBool(Object o) {
        return isNull(o) ? Hardware.DEFAULT_BOOL : Legacy.fallback(o).boolValue();
    }

    static double anyToDouble(Object o) {
        if (o instanceof Boolean) {
            return (Boolean) o ? 1 : 0;
        }
        return isNull(o) ? Hardware.DEFAULT_DOUBLE : Legacy.fallback(o).doubleValue();
    }

    static int anyToInt(Object o) {
        return isNull(o) ? Hardware.DEFAULT_INT : Legacy.fallback(o).intValue();
    }

    static String anyToString(Object o) {
        return isNull(o) ? Hardware.DEFAULT_STRING : o.toString();
    }
}
