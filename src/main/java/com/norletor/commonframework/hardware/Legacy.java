package com.norletor.commonframework.hardware;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A wrapper around a value together with whether it applies to the current
 * hardware model. It implements several auxiliary methods for easily formatting
 * the value to {@link String}, {@link Boolean} format etc.
 *
 */
public final class Legacy {

    private final boolean matches;
    private final Object value;

    private Legacy(final boolean matches, final Object value) {

        this.matches = matches;
        this.value = value;
    }

    /**
     * Matches only when hwModel is exactly "AM40", compared case-sensitively. A null hwModel gives
     * a non-matching wrapper, not an exception.
     */
    public static Legacy am40(Object real, String hwModel) {

        return new Legacy("AM40".equals(hwModel), real);
    }

    /**
     * Matches only on an exact, case-sensitive "pitaya"; null never matches.
     */
    public static Legacy bsq(Object real, String hwModel) {

        return new Legacy("pitaya".equals(hwModel), real);
    }

    /**
     * Matches only on an exact, case-sensitive "iQV811"; null never matches.
     */
    public static Legacy dragon(Object real, String hwModel) {

        return new Legacy("iQV811".equals(hwModel), real);
    }

    /**
     * Always matches, whatever the hardware model.
     */
    public static Legacy fallback(Object real) {

        return new Legacy(true, real);
    }

    /**
     * Get the value as an {@link Hardware.JsonArray}. If the value is not
     * already one, an attempt will be made to coerce a Java array to one.
     *
     * @return An array deduced from the value provided upon construction. May
     * be {@link Hardware.JsonArray#NULL} if the value cannot be coerced to
     * an array.
     */
    public Hardware.JsonArray arrayValue() {

        // Return the array if already one:
        if (this.value instanceof Hardware.JsonArray) return ((Hardware.JsonArray) this.value);

        // Only real Java arrays reach JSONArray. Null, collections and strings all give NULL
        // without an attempt.
        if (this.value == null || !this.value.getClass().isArray())
            return Hardware.JsonArray.NULL;
        try {
            return new Hardware.JsonArray(new JSONArray(this.value));
        } catch (JSONException e) {
            Log.e("HardwareJson", "Can't cast object as array", e);
            return Hardware.JsonArray.NULL;
        }
    }

    /**
     * Get the value as an boolean. If the value is not a {@link Boolean} an
     * attempt will be made to coerce the reference type to a boolean (empty
     * {@link CharSequence} or 0 become false, other values true etc.).
     *
     * @return The boolean value deduced from the value provided upon
     * construction. May be false if the value can't be coerced to a
     * boolean.
     */
    public boolean boolValue() {

        final Object o = this.value;

        if (o == null) return false;

        if (o instanceof Boolean) return (Boolean) o;

        if (o instanceof Number) {

            double val = ((Number) o).doubleValue();
            // NaN is false, and so is -0.0, because -0.0 != 0 is false. 0.5 is true.
            return (val != 0 && !Double.isNaN(val));
        }

        if (o instanceof CharSequence) {

            final String str = o.toString();
            // The checks ignore case, so "FALSE" and "No" are false. " 0" (with a space) and "0.0"
            // are true.
            return !str.isEmpty() && !str.equalsIgnoreCase("false")
                && !str.equalsIgnoreCase("0") && !str.equalsIgnoreCase("no");
        }

        // Any other non-null object, such as an array or JSON wrapper, counts as true.
        return true;
    }

    /**
     * Get the value as an {@code double}. An attempt will be made to coerce
     * the reference type to a {@code double} (e.g. parse a
     * {@link CharSequence}, unbox a {@link Number} etc.).
     *
     * @return The {@code double} value deduced from the value provided upon
     * construction. May be {@link Double#NaN} if the value can't be coerced
     * to a {@code double}.
     */
    public double doubleValue() {

        final Object o = this.value;

        if (o == null) return Double.NaN;

        if (o instanceof Number) return ((Number) o).doubleValue();

        if (o instanceof CharSequence) {

            final String str = o.toString();
            if (str.isEmpty()) return Double.NaN;

            try {
                // parseDouble accepts surrounding whitespace and forms like "NaN" and "Infinity".
                // "1.5" parses here but gives 0 from intValue.
                return Double.parseDouble(str);
            } catch (NumberFormatException e) {
                return Double.NaN;
            }
        }

        return Double.NaN;
    }

    /**
     * Get the value as an {@code int}. An attempt will be made to coerce the
     * reference type to an {@code int} (e.g. parse a {@link CharSequence},
     * unbox a {@link Number} etc.).
     *
     * @return The {@code int} value deduced from the value provided upon
     * construction. May be {@code 0} if the value can't be coerced
     * to an {@code int}.
     */
    public int intValue() {

        final Object o = this.value;

        if (o == null) return 0;

        // Byte falls through to the generic Number branch below.
        if (o instanceof Integer || o instanceof Short) return ((Number) o).intValue();

        if (o instanceof Long) {

            final long value = (Long) o;
            // Longs are clamped, not wrapped. 3000000000L gives Integer.MAX_VALUE rather than a
            // negative int.
            if (value < Integer.MIN_VALUE) return Integer.MIN_VALUE;
            if (value > Integer.MAX_VALUE) return Integer.MAX_VALUE;
            return (int) value;
        }

        if (o instanceof Boolean) return (Boolean) o ? 1 : 0;

        if (o instanceof Number) {

            // Fractions truncate toward zero: 2.9 gives 2, -2.9 gives -2. NaN fails both bounds
            // and casts to 0.
            final double value = ((Number) o).doubleValue();
            if (value < -2.147483649E09) return Integer.MIN_VALUE;
            if (value > 2.147483648E09) return Integer.MAX_VALUE;
            return (int) value;
        }

        if (o instanceof CharSequence) {

            final String str = o.toString();
            if (str.isEmpty()) return 0;

            try {
                // parseInt rejects decimals and whitespace, so "1.5" or " 7" give 0.
                return Integer.parseInt(str);
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        return 0;
    }

    /**
     * @return True if the hardware model given upon construction matched;
     * always true for {@link #fallback(Object)}.
     */
    public boolean matches() {

        return this.matches;
    }

    public String nonNullStringValue() {

        // A null value gives "", unlike stringValue, which gives Hardware.DEFAULT_STRING.
        final String str = this.value != null ? this.value.toString() : null;
        return str == null ? "" : str;
    }

    public Hardware.JsonObject objectValue() {

        // No coercion is tried; anything else, including null, gives NULL.
        if (this.value instanceof Hardware.JsonObject) {
            return (Hardware.JsonObject) this.value;
        }

        return Hardware.JsonObject.NULL;
    }

    /**
     * Get the value as a {@link String} using {@link Object#toString()}.
     *
     * @return The string deduced from the value provided upon construction.
     * May be {@link Hardware#DEFAULT_STRING} if the value is null.
     */
    public String stringValue() {

        if (this.value != null) return this.value.toString();

        return Hardware.DEFAULT_STRING;
    }

    public Object value() {

        return this.value;
    }
}
