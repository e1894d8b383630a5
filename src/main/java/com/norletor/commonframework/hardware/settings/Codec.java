package com.norletor.commonframework.hardware.settings;

/**
 * Converts setting values to and from their string form.
 */
public abstract class Codec<V> {

    // A pre-defined Codec which does nothing with the input.
    public static final Codec<String> STRING = new Codec<String>() {

        @Override
        public String decode(final String v) {

            return v;
        }

    };

    // A pre-defined Codec which decodes "1", "true" and "yes" (case-insensitive) to true;
    // "0", "false" and "no" (case-insensitive) to false;
    // and decodes every other string to Integer.valueOf(string) != 0, or false if that cannot be parsed.
    public static final Codec<Boolean> BOOLEAN = new Codec<Boolean>() {

        @Override
        public Boolean decode(final String v) {

            // "1" is matched exactly, while the words ignore case. A null v fails every check and
            // makes valueOf throw NumberFormatException, so null decodes to false.
            if ("1".equals(v) || "true".equalsIgnoreCase(v) || "yes".equalsIgnoreCase(v)) {

                return Boolean.TRUE;
            }

            if ("0".equals(v) || "false".equalsIgnoreCase(v) || "no".equalsIgnoreCase(v)) {

                return Boolean.FALSE;
            }

            try {
                // "2" and "-1" decode to true, and "00" to false. "1.0" is not parseable as an
                // Integer, so it gives false.
                return Integer.valueOf(v) != 0;
            }
            catch (final NumberFormatException nfe) {
                return Boolean.FALSE;
            }
        }

        @Override
        public String encode(final Boolean v) {

            // A null value encodes as "0", the same as false.
            return v != null && v ? "1" : "0";
        }

    };

    // A pre-defined Codec which attempts to decode input using Integer.valueOf(input).
    // No prior screening is done on the input, so a NumberFormatException may be thrown.
    public static final Codec<Integer> INTEGER = new Codec<Integer>() {

        @Override
        public Integer decode(final String v) {

            return Integer.valueOf(v);
        }

    };

    // A pre-defined Codec which attempts to decode input using Long.valueOf(input).
    // No prior screening is done on the input, so a NumberFormatException may be thrown.
    public static final Codec<Long> LONG = new Codec<Long>() {

        @Override
        public Long decode(final String v) {

            return Long.valueOf(v);
        }

    };

    // A pre-defined Codec which attempts to decode input using Float.valueOf(input).
    // No prior screening is done on the input, so a NumberFormatException may be thrown.
    public static final Codec<Float> FLOAT = new Codec<Float>() {

        @Override
        public Float decode(final String v) {

            return Float.valueOf(v);
        }

    };

    // A pre-defined Codec which attempts to decode input using Double.valueOf(input).
    // No prior screening is done on the input, so a NumberFormatException may be thrown.
    public static final Codec<Double> DOUBLE = new Codec<Double>() {

        @Override
        public Double decode(final String v) {

            return Double.valueOf(v);
        }

    };

    /**
     * The cast is erased, so no type check happens here. A mismatch only surfaces where the result
     * is used as a concrete V.
     */
    @SuppressWarnings("unchecked")
    public V coerce(final Object v) {

        return (V) v;
    }

    // Decodes from String into V. Implementation provided by subclass/anonymous subclass.
    public abstract V decode(final String str);

    public String encode(final V v) {

        // A null v throws NullPointerException. Every predefined codec except BOOLEAN inherits
        // this.
        return v.toString();
    }

}
