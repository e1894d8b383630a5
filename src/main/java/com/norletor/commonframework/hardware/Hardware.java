package com.norletor.commonframework.hardware;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@code Hardware} exposes the values contained in a JSON file describing certain properties of the hardware of the
 * device.<br>
 * <br>
 * By default, this class tries to read the data from either the file {@code /data/panelspecific/hw.json} or the file
 * {@code /vendor/panelspecific/hw.json}.<br>
 * <br>
 * Alternatively, data can be parsed via {@link #parseFile(String)} or {@link #parseJson(String)} and set as the root
 * via {@link #adoptRoot(JsonObject)}.
 */
@SuppressWarnings("WeakerAccess")
public final class Hardware
{
    /*
     * INTERNAL CLASSES
     */

    /**
     * This class wraps a {@link JSONArray} instance and allows access to its elements via the consistent
     * representation of them as {@link JsonValue}, which have been introduced to make the data handling more robust in
     * the face of missing properties in input JSON data. In addition, {@code JSONArray} instances can hold heterogeneous
     * values (e.g. the type of each particular element may be boolean, string, or object), which can cause
     * complications in working with these arrays in Java's statically-typed world.<br>
     * <br>
     * From the perspective of the application developer, the primary distinction between {@code JsonArray} and
     * {@link JSONArray} is that most of the type safety is retained through the use of the {@link JsonValue} type, so
     * that improperly typed values in the array do not produce exceptions.
     */
    public static final class JsonArray implements Iterable<JsonValue>
    {
        /**
         * This value can be used whenever a {@code JsonArray} object is required to be non-null.
         */
        public static final JsonArray NULL = new JsonArray();

        public final JSONArray arr;

        /**
         * {@code JsonArray} wrapping a {@code null} object.
         */
        JsonArray()
        {
            // This backs JsonArray.NULL: length 0, isEmpty true, and iteration yields nothing.
            arr = null;
        }

        /**
         * Encapsulation of a {@link JSONArray}.
         *
         * @param arr
         *         The {@code JSONArray} instance to wrap.
         */
        JsonArray(JSONArray arr)
        {
            this.arr = arr;
        }

        /**
         * Get the element at a certain index in the list.
         *
         * @param index
         *         The offset in the array of the element to retrieve.
         *
         * @return The element in the {@code JSONArray} possessing the given {@code index}, or {@code null} if there is
         *         no such element.
         * @see JSONArray#opt(int)
         */
        public JsonValue get(int index)
        {
            // An out-of-range index and the NULL array both give plain null, not JsonValue.NULL,
            // so check the result before chaining calls.
            return arr != null && index >= 0 && index < arr.length() ? new JsonValue(arr, index) : null;
        }

        /**
         * @return {@code true} if the {@code JSONArray} object encapsulated in this object contains zero elements, or if
         *         this {@code JsonArray} object does not contain a {@code JSONArray} object.
         */
        public boolean isEmpty()
        {
            return arr == null || arr.length() == 0;
        }

        /**
         * @return An iterator over the {@link JsonValue} objects contained in this {@code JsonArray} in the order in
         *         which they occur in the {@code JSONArray} in this object.
         */
        @Override
        public Iterator<JsonValue> iterator()
        {
            return new MyIterator();
        }

        /**
         * Obtain the size of this array, i.e. its length.
         *
         * @return The length of this array, or {@code 0} if this is {@link #NULL}.
         */
        public int length()
        {
            return arr != null ? arr.length() : 0;
        }

        /**
         * Obtain an iterable that will allow iteration on all the elements in this array, each interpreted as a
         * {@link JsonObject} via {@link JsonValue#asObject()}.
         *
         * @return An iterable that iterates on the elements of this list as {@code JsonObject}s.
         * @see MyIterator
         * @see ObjectIterator
         */
        public Iterable<JsonObject> objects()
        {
            // This returns the Iterable form. For JsonArray.NULL it yields nothing.
            return new ObjectIterator(this);
        }

        /**
         * An iterator that produces the {@link JsonObject}s for the elements found in the {@code JsonArray} passed to
         * the constructor. More precisely, this class may be constructed by passing an {@link Iterable} to its
         * constructor, in which case the object is iterable, or an {@link Iterator}, in which case the object is an
         * iterator.
         *
         * @see JsonArray#objects()
         */
        private static class ObjectIterator implements Iterable<JsonObject>, Iterator<JsonObject>
        {
            /*
             * FIELDS
             */

            private final Iterable<JsonValue> able;
            /**
             * Exactly one of able and iter is set, chosen by the constructor. Calling a method of
             * the other role throws IllegalStateException.
             */
            private final Iterator<JsonValue> iter;

            /*
             * CONSTRUCTORS
             */

            /**
             * @param able
             *         Used to generate iterators for as many times are necessary.
             *
             * @see #iterator()
             */
            ObjectIterator(Iterable<JsonValue> able)
            {
                this.able = able;
                this.iter = null;
            }

            /**
             * @param iter
             *         The iterator used to obtain subsequent elements in list.
             *
             * @see #next()
             */
            ObjectIterator(Iterator<JsonValue> iter)
            {
                this.iter = iter;
                this.able = null;
            }

            /*
             * METHODS
             */

            /**
             * Check whether there are more objects to return.
             *
             * @return {@code true} if the underlying iterator has more elements.
             *
             * @throws IllegalStateException
             *         If this {@code ObjectIterator} instance was not created by passing an {@code Iterator} object to
             *         the constructor.
             */
            @Override
            public boolean hasNext()
            {
                if (iter == null)
                {
                    throw new IllegalStateException("Iterable is not an iterator");
                }

                return iter.hasNext();
            }

            /**
             * If this {@code ObjectIterator} instance was created by passing an {@code Iterable} object to the
             * constructor, calling this method generates a new {@code ObjectIterator} that enumerates the elements of
             * that iterable.
             *
             * @return A new instance of {@code ObjectIterator}.
             *
             * @throws IllegalStateException
             *         If this {@code ObjectIterator} instance was not created by passing an {@code Iterable} object to
             *         the constructor.
             */
            @Override
            public Iterator<JsonObject> iterator()
            {
                if (able == null)
                {
                    throw new IllegalStateException("Iterator is not iterable");
                }

                // Each call wraps a fresh iterator of the backing array, so the Iterable returned
                // by objects() can be walked by several for-each loops, even at the same time.
                return new ObjectIterator(able.iterator());
            }

            /**
             * Get the next object from the list.
             *
             * @return The next element in the list of items passed to the constructor, as a {@link JsonObject}.
             *
             * @throws IllegalStateException
             *         If this {@code ObjectIterator} instance was not created by passing an {@code Iterator} object to
             *         the constructor.
             */
            @Override
            public JsonObject next()
            {
                if (iter == null)
                {
                    throw new IllegalStateException("Iterable is not an iterator");
                }

                // A non-object element comes back as JsonObject.NULL instead of throwing, so loops
                // over objects() must test isNull().
                return iter.next().asObject();
            }

            /**
             * Removal is not supported.
             *
             * @throws java.lang.UnsupportedOperationException
             *         Unconditionally.
             */
            @Override
            public void remove()
            {
                throw new UnsupportedOperationException();
            }
        }

        /**
         * Iterates on the {@link JsonValue} in the encapsulated {@link JSONArray} instance of a {@link JsonArray}.
         */
        private class MyIterator implements Iterator<JsonValue>
        {
            private int index = 0;
            /**
             * The length is captured when the iterator is created, so elements appended afterwards
             * are not visited.
             */
            private final int size = length();

            /**
             * @return {@code true} if there are still elements to retrieve.
             */
            @Override
            public boolean hasNext()
            {
                return index < size;
            }

            /**
             * Get the next element in the array, advancing the iterator by one position (irreversibly).
             *
             * @return The element pointed to by the iterator.
             *
             * @throws java.util.NoSuchElementException
             *         If the iteration cannot continue any more.
             */
            @Override
            public JsonValue next()
            {
                if (index >= size)
                {
                    throw new NoSuchElementException();
                }

                // The post-increment returns the element at the current index, then advances. If
                // the array has shrunk since creation, get returns null instead of throwing.
                return JsonArray.this.get(index++);
            }

            /**
             * Removal is not supported.
             *
             * @throws java.lang.UnsupportedOperationException
             *         Unconditionally.
             */
            @Override
            public void remove()
            {
                throw new UnsupportedOperationException();
            }
        }
    }

    /**
     * A {@code JsonObject} is a pointer to a {@link JSONObject} instance that is invalid when the reference it points to
     * is {@code null}. The methods in this class route their calls to the methods in {@link JSONObject}, to which they
     * add functionality for handling those times when the value encapsulated in a {@code JSONObject} is not for sure
     * indicative of a real object.<br> <br> Construction of new {@code JsonObject} objects is carried out passing a
     * {@link JSONObject} to the constructor in the first place.
     */
    public static final class JsonObject
    {
        /**
         * A {@code JsonObject} encapsulating a {@code null} object.
         */
        public static final JsonObject NULL = new JsonObject();

        public final JSONObject obj;

        /**
         * {@code JsonObject} wrapping a {@code null} object.
         */
        JsonObject()
        {
            obj = null;
        }

        /**
         * Wrap an instance of {@code JSONObject} into an instance of {@code JsonObject}.
         *
         * @param obj
         *         The {@code JSONObject} instance to wrap.
         *
         * @see #NULL
         */
        JsonObject(JSONObject obj)
        {
            this.obj = obj;
        }

        /**
         * Check whether two objects are equal, as decided by {@link JSONObject#equals(Object)} on the wrapped
         * objects.
         *
         * @param o
         *         The object to compare to this one.
         *
         * @return {@code true} if either both objects are {@code null} or they are equal as described above.
         */
        @Override
        public boolean equals(Object o)
        {
            if (o instanceof JsonObject)
            {
                JsonObject jo0 = (JsonObject) o;
                JSONObject lobj = null;

                // Two null-wrapping objects are equal, which matches hashCode giving 0 for both.
                if (isNull())
                {
                    return jo0.isNull();
                }
                else if (jo0.isNull())
                {
                    return false;
                }
                else
                {
                    lobj = jo0.obj;
                }

                return obj.equals(lobj);
            }
            else if (o instanceof JSONObject)
            {
                JSONObject jobj0 = (JSONObject) o;

                if (isNull())
                {
                    return JSONObject.NULL.equals(jobj0);
                }
                else if (JSONObject.NULL.equals(jobj0))
                {
                    return false;
                }

                return obj.equals(jobj0);
            }

            // Any other type is unequal, except that a null-wrapping object also equals a plain
            // null.
            return isNull() && o == null;
        }

        /**
         * This method forwards to {@link JSONObject#hashCode()}, if {@link #obj} is not {@code null}, or returns {@code
         * 0} otherwise.
         *
         * @return The hash code of this object, defined as either the hash code of the encapsulated object or {@code 0}
         *         if the latter is {@code null}.
         */
        @Override
        public int hashCode()
        {
            // Returning 0 for the null wrapper keeps equal null objects on equal hashes.
            return obj != null ? obj.hashCode() : 0;
        }

        /**
         * Check whether the encapsulated object is {@code null} or {@link JSONObject#NULL}.
         *
         * @return {@code true} if {@link #obj} is {@code null} or equal to {@link JSONObject#NULL}.
         */
        public boolean isNull()
        {
            // A wrapper with no object is the null object: properties() is empty, select() gives
            // JsonValue.NULL and toString() gives "null".
            return obj == null || obj.equals(null) || obj.equals(JSONObject.NULL);
        }

        /**
         * @return A list of the names of the properties in this object, if any, or an empty list if {@link #isNull()}
         *         returns {@code true}.
         */
        public List<String> properties()
        {
            // A fresh list is built on each call, so changing it does not alter the wrapped
            // object. Key order follows obj.keys().
            List<String> list = new ArrayList<>();

            if (!isNull())
            {
                for (Iterator<String> it = obj.keys(); it.hasNext(); )
                {
                    list.add(it.next());
                }
            }

            return list;
        }

        /**
         * Get an object enclosing the value of the property named in the argument, if the latter is defined, or an
         * object representing a non-existing property if it isn't.<br> <br> If {@code property} is {@code null} or
         * empty, a non-existing property is returned without causing errors.
         *
         * @param property
         *         The value of the property requested. Hierarchical selection is possible through a chain of
         *         object-accessing properties separated by dots ({@code .}), e.g.:
         *         <pre>{@code
         *           { "foo": { "bar": 42 } }
         *         }</pre>
         *         Should you wish to obtain the object holding the property {@code bar} with value {@code 42}, you
         *         could write: <pre>{@code
         *           jobject.select("foo.bar")
         *         }</pre>
         *         Please note that it is not possible to traverse array properties in this version of {@code
         *         JsonObject}.
         *
         * @return The {@link JsonValue} object holding or representing the property matched.
         */
        public JsonValue select(String property)
        {
            if (property != null && !property.isEmpty())
            {
                if (isNull())
                {
                    return JsonValue.NULL;
                }

                // Each dot starts a new level, so "a.b.c" looks up a, then b inside it, then c. A
                // key that itself contains a dot cannot be addressed. String.split drops trailing
                // empty strings, so "foo." selects the same as "foo".
                String[] propList = property.split("\\.");
                JSONObject curr = obj;
                int i = 0;

                // Walks every segment but the last. optJSONObject yields null for a missing key or
                // a non-object value, which stops the walk. For {"foo":{"bar":42}} and "foo.bar"
                // the loop runs once and leaves curr at the inner object.
                for (; curr != null && i < propList.length - 1; i++)
                {
                    curr = curr.optJSONObject(propList[i]);
                }

                // has() is true for a key mapped to JSON null, so such a property gives a
                // JsonValue that is defined but isNull. A missing segment at any level gives the
                // shared JsonValue.NULL.
                if (curr != null && curr.has(propList[propList.length - 1]))
                {
                    return new JsonValue(curr, propList[propList.length - 1]);
                }

                return JsonValue.NULL;
            }

            return JsonValue.NULL;
        }

        /**
         * Wrapper for {@link JSONObject#toString()}.
         *
         * @return The result of {@code obj.toString()}, or {@code "null"} if this object is {@code null}.
         */
        @Override
        public String toString()
        {
            return !isNull() ? obj.toString() : "null";
        }
    }

    /**
     * A {@link JsonValue} is a value pointer, where the interpretations of a value held by an object of this class is
     * guided by methods such as {@code asXXX} and one tests if such a value exists via methods such as {@code isXXX()}
     * and {@link #isDefined()}.<br> <br> A {@code JsonValue} object may come to existence when one of the {@code
     * xxxValue} methods of {@link Hardware} is invoked or, for example, when method {@link JsonObject#select(String)}
     * or {@link JsonArray#get(int)} is invoked.
     */
    public static final class JsonValue
    {
        /**
         * A {@code JsonValue} that encloses a {@code null} value. Use this object when you need to return a real
         * {@code JsonValue}, instead of returning {@code null}, and use the available methods to check for the
         * ``null'' status of this object.
         */
        public static final JsonValue NULL = new JsonValue();

        /**
         * Either obj with key or arr with index is set, never both. NULL has neither, and index is
         * -1 whenever arr is null.
         */
        public final JSONObject obj;

        public final String key;

        public final JSONArray arr;

        public final int index;

        /**
         * This constructor creates a new {@code JsonValue} equivalent to {@link #NULL}.
         */
        JsonValue()
        {
            this.obj = null;
            this.key = null;
            this.arr = null;
            this.index = -1;
        }

        /**
         * This constructor creates a new {@code JsonValue} referring to an element of a JSON array.
         *
         * @param arr
         *         The JSON array holding the element represented by this object.
         * @param index
         *         The index of the element in {@code arr} that this object represents.
         */
        JsonValue(JSONArray arr, int index)
        {
            this.arr = arr;
            this.index = index;
            this.obj = null;
            this.key = null;
        }

        /**
         * This constructor creates a new {@code JsonValue} that holds a reference to an object and a {@link String}
         * with the name of a property of that object, which may or may not be defined.
         *
         * @param obj
         *         The object holding the property with name {@code key}.
         * @param key
         *         The name of the property represented by this object.
         */
        JsonValue(JSONObject obj, String key)
        {
            this.obj = obj;
            this.key = key;
            this.arr = null;
            this.index = -1;
        }

        private static boolean isIntegerLong(Object o)
        {
            if (o instanceof Long)
            {
                long lval = (long) o;

                // Only Long is checked; other types give false. 42L passes, while 3000000000L
                // exceeds Integer.MAX_VALUE and fails.
                return lval >= Integer.MIN_VALUE && lval <= Integer.MAX_VALUE;
            }

            return false;
        }

        /**
         * Interpret the encapsulated value as an array.
         *
         * @return A {@link JsonArray} value corresponding to the encapsulated value, or {@link JsonArray#NULL} if this
         *         {@code JsonValue} is {@code null} or does not hold an array.
         */
        public JsonArray asArray()
        {
            JSONArray jarr = null;

            if (isNull())
            {
                return JsonArray.NULL;
            }
            else if (obj != null)
            {
                // optJSONArray gives null for anything but an array, including a string that looks
                // like one, and that maps to JsonArray.NULL below.
                jarr = obj.optJSONArray(key);
            }
            else if (arr != null)
            {
                jarr = arr.optJSONArray(index);
            }

            return jarr != null ? new JsonArray(jarr) : JsonArray.NULL;
        }

        /**
         * Infer the {@code boolean}-like meaning of the encapsulated value.
         *
         * @return The result of {@link Conversions#anyToBool(Object)} applied to {@link #asInternalObject()}.
         *
         * @see Conversions#anyToBool(Object)
         */
        public boolean asBool()
        {
            return Conversions.anyToBool(asInternalObject());
        }

        /**
         * Apply the boolean-like rules described by {@link #asBool()} if {@link #isDefined()} returns {@code true} for
         * {@code this} object. Otherwise, try to get the result specified by the legacy statement(s) passed as
         * arguments.<br> <br> This method operates by evaluating the arguments from the first one through the last one,
         * stopping at the first one that matches. A {@code Legacy} object may match or not, depending on the system
         * status and configuration.<br> <br> If a match is found, the value of the legacy property is returned by one of
         * its equivalent methods, such as {@link Legacy#boolValue()} or {@link Legacy#stringValue()}.
         *
         * @param backCompat
         *         Further conditional statements regarding whether this system may be running a legacy version of the
         *         software controlling the hardware. The statements are evaluated in the sequential order in which they
         *         appear in argument {@code backCompat}.
         *
         * @return The boolean value of the current property if any, else the boolean value contained in the first
         *         statement among the arguments that is valid for the present system, or {@code false} if none of its
         *         arguments are valid.
         *
         * @throws java.lang.NullPointerException
         *         If {@code legacy} or an evaluated element of {@code backCompat} is {@code null}.
         */
        public boolean asBool(Legacy legacy, Legacy... backCompat)
        {
            // isDefined is checked first, so a property present in the JSON always wins over any
            // Legacy, whatever its value. Legacy arguments are tried in order, and matches() is
            // not called on those after the first match. With no match the result is false, the
            // same as DEFAULT_BOOL.
            if (isDefined())
            {
                return asBool();
            }

            if (legacy.matches())
            {
                return legacy.boolValue();
            }

            for (Legacy c : backCompat)
            {
                if (c.matches())
                {
                    return c.boolValue();
                }
            }

            return false;
        }

        /**
         * Infer the {@code double}-like meaning of the encapsulated value.
         *
         * @return The result of {@link Conversions#anyToDouble(Object)} applied to {@link #asInternalObject()}.
         *
         * @see Conversions#anyToDouble(Object)
         */
        public double asDouble()
        {
            return Conversions.anyToDouble(asInternalObject());
        }

        /**
         * Apply the numeric-like rules described by {@link #asDouble()} if {@link #isDefined()} returns {@code true}
         * for {@code this} object. Otherwise, try to get the result specified by the legacy statement(s) passed as
         * arguments.<br> <br> This method operates by evaluating the arguments from the first one through the last one,
         * stopping at the first one that matches. A {@code Legacy} object may match or not, depending on the system
         * status and configuration.<br> <br> If a match is found, the value of the legacy property is returned by one of
         * its equivalent methods, such as {@link Legacy#doubleValue()} or {@link Legacy#stringValue()}.
         *
         * @param backCompat
         *         Further conditional statements regarding whether this system may be running a legacy version of the
         *         software controlling the hardware. The statements are evaluated in the sequential order in which they
         *         appear in argument {@code backCompat}.
         *
         * @return A numerical representation of the value of the current property, if any, else that numerical value
         *         contained in the first statement among the arguments that is valid for the present system, or
         *         {@link Double#NaN} if none of its arguments are valid.
         *
         * @throws java.lang.NullPointerException
         *         If {@code legacy} or an evaluated element of {@code backCompat} is {@code null}.
         */
        public double asDouble(Legacy legacy, Legacy... backCompat)
        {
            // Same precedence as asBool(Legacy, ...). With no match the result is NaN, the same as
            // DEFAULT_DOUBLE.
            if (isDefined())
            {
                return asDouble();
            }

            if (legacy.matches())
            {
                return legacy.doubleValue();
            }

            for (Legacy c : backCompat)
            {
                if (c.matches())
                {
                    return c.doubleValue();
                }
            }

            return Double.NaN;
        }

        /**
         * Infer the {@code int}-like meaning of the encapsulated value.
         *
         * @return The result of {@link Conversions#anyToInt(Object)} applied to {@link #asInternalObject()}.
         *
         * @see Conversions#anyToInt(Object)
         */
        public int asInt()
        {
            return Conversions.anyToInt(asInternalObject());
        }

        /**
         * Apply the numeric-like rules described by {@link #asInt()} if {@link #isDefined()} returns {@code true} for
         * {@code this} object. Otherwise, try to get the result specified by the legacy statement(s) passed as
         * arguments.<br> <br> This method operates by evaluating the arguments from the first one through the last one,
         * stopping at the first one that matches. A {@code Legacy} object may match or not, depending on the system
         * status and configuration.<br> <br> If a match is found, the value of the legacy property is returned by one of
         * its equivalent methods, such as {@link Legacy#intValue()} or {@link Legacy#stringValue()}.
         *
         * @param backCompat
         *         Further conditional statements regarding whether this system may be running a legacy version of the
         *         software controlling the hardware. The statements are evaluated in the sequential order in which they
         *         appear in argument {@code backCompat}.
         *
         * @return An {@code int} representation of the value of the current property, if any, else that numerical value
         *         contained in the first statement among the arguments that is valid for the present system, or
         *         {@code 0} if none of its arguments are valid.
         *
         * @throws java.lang.NullPointerException
         *         If {@code legacy} or an evaluated element of {@code backCompat} is {@code null}.
         */
        public int asInt(Legacy legacy, Legacy... backCompat)
        {
            // Same precedence as asBool(Legacy, ...). With no match the result is DEFAULT_INT.
            if (isDefined())
            {
                return asInt();
            }

            if (legacy.matches())
            {
                return legacy.intValue();
            }

            for (Legacy c : backCompat)
            {
                if (c.matches())
                {
                    return c.intValue();
                }
            }

            return Hardware.DEFAULT_INT;
        }

        /**
         * Get the raw value held by this object: {@code obj.opt(key)} if {@link #obj} is set and not
         * {@link JSONObject#NULL}, else {@code arr.opt(index)} if {@link #arr} is set, else {@code null}.
         *
         * @return A {@code String}, {@code Number}, {@code Boolean}, {@code JSONArray}, or {@code JSONObject} object,
         *         or {@code null}, depending on the property retrieved.
         *
         * @see JSONObject#opt(String)
         * @see #asArray()
         * @see #asBool()
         * @see #asDouble()
         * @see #asInt()
         * @see #asObject()
         * @see #asString()
         */
        public Object asInternalObject()
        {
            // Falls through to arr when obj is null, so an element value reads from its array and
            // NULL gives null.
            if (obj != null && !obj.equals(JSONObject.NULL))
            {
                return obj.opt(key);
            }

            if (arr != null)
            {
                return arr.opt(index);
            }

            return null;
        }

        /**
         * Obtain a non-{@code null} string representation of the encapsulated value.
         *
         * @return This method returns {@link #asString()}, if it is non-{@code null}, or the empty string otherwise.
         */
        public String asNonNullString()
        {
            String val = asString();

            return val != null ? val : "";
        }

        /**
         * Apply the string-like rules described by {@link #asNonNullString()} if {@link #isDefined()} returns {@code
         * true} for {@code this} object. Otherwise, try to get the result specified by the legacy statement(s) passed as
         * arguments.<br> <br> This method operates by evaluating the arguments from the first one through the last one,
         * stopping at the first one that matches. A {@code Legacy} object may match or not, depending on the system
         * status and configuration.<br> <br> If a match is found, the value of the legacy property is returned by
         * {@link Legacy#stringValue()}.
         *
         * @param backCompat
         *         Further conditional statements regarding whether this system may be running a legacy version of the
         *         software controlling the hardware. The statements are evaluated in the sequential order in which they
         *         appear in argument {@code backCompat}.
         *
         * @return A plain {@code String} representation of the value of the current property, if any, else that
         *         value contained in the first statement among the arguments that is valid for the present system, or
         *         the empty string ({@code ""}) if none of its arguments are valid or the value is {@code null}.
         *
         * @throws java.lang.NullPointerException
         *         If {@code legacy} or an evaluated element of {@code backCompat} is {@code null}.
         */
        public String asNonNullString(Legacy legacy, Legacy... backCompat)
        {
            // A matched Legacy whose stringValue is null also ends up as "".
            String res = null;

            if (isDefined())
            {
                res = asNonNullString();
            }
            else if (legacy.matches())
            {
                res = legacy.stringValue();
            }
            else
            {
                for (Legacy c : backCompat)
                {
                    if (c.matches())
                    {
                        res = c.stringValue();
                        break;
                    }
                }
            }

            return res != null ? res : "";
        }

        /**
         * Interpret the encapsulated value as an object.
         *
         * @return A {@link JsonObject} value corresponding to the encapsulated value, or {@link JsonObject#NULL} if this
         *         {@code JsonValue} is {@code null} or does not hold an object.
         */
        public JsonObject asObject()
        {
            JSONObject jobj = null;

            if (isNull())
            {
                return JsonObject.NULL;
            }
            else if (obj != null)
            {
                jobj = obj.optJSONObject(key);
            }
            else if (arr != null)
            {
                jobj = arr.optJSONObject(index);
            }

            // optJSONObject gives null for a non-object value, and JSONObject.NULL.equals(null) is
            // true, so such values map to the shared JsonObject.NULL.
            return JSONObject.NULL.equals(jobj) ? JsonObject.NULL : new JsonObject(jobj);
        }

        /**
         * Apply the status-like rules described by {@link #asStatus()} if {@link #isDefined()} returns {@code true} for
         * {@code this} object. Otherwise, try to get the result specified by the legacy statement(s) passed as
         * arguments.<br> <br> This method operates by evaluating the arguments from the first one through the last one,
         * stopping at the first one that matches. A {@code Legacy} object may match or not, depending on the system
         * status and configuration.<br> <br> If a match is found, the value of the legacy property, obtained by
         * {@link Legacy#value()}, is parsed by {@link Status#parseStatus(Object)}.
         *
         * @param backCompat
         *         Further conditional statements regarding whether this system may be running a legacy version of the
         *         software controlling the hardware. The statements are evaluated in the sequential order in which they
         *         appear in argument {@code backCompat}.
         *
         * @return If this object is defined, the {@link Status} defined for it. Otherwise, the status corresponding to
         *         the value contained in the first statement among the arguments that is valid for the present system,
         *         or {@link Status#UNAVAILABLE} if none of its arguments are valid.
         *
         * @throws java.lang.NullPointerException
         *         If {@code legacy} or an evaluated element of {@code backCompat} is {@code null}.
         */
        public Status asStatus(Legacy legacy, Legacy... backCompat)
        {
            Object val = null;

            // Legacy values reach parseStatus unconverted, so a Boolean or Number from a Legacy is
            // mapped by those branches of parseStatus.
            if (isDefined())
            {
                return asStatus();
            }
            else if (legacy.matches())
            {
                return Status.parseStatus(legacy.value());
            }
            else
            {
                for (Legacy c : backCompat)
                {
                    if (c.matches())
                    {
                        val = c.value();
                        break;
                    }
                }
            }

            // A matched backCompat value of null falls through to UNAVAILABLE, the same result
            // parseStatus(null) gives.
            if (val != null)
            {
                return Status.parseStatus(val);
            }

            return Status.UNAVAILABLE;
        }

        /**
         * Interpret the encapsulated value as a {@link Status}.
         *
         * @return The {@link Status} value obtained by {@link Status#parseStatus(Object)} from {@link #asString()}.
         */
        public Status asStatus()
        {
            return Status.parseStatus(asString());
        }

        /**
         * Obtain a plain {@code String} representation of the encapsulated value.
         *
         * @return This method returns {@link Conversions#anyToString(Object)} called with the result of
         *         {@link #asInternalObject()}.
         */
        public String asString()
        {
            return Conversions.anyToString(asInternalObject());
        }

        /**
         * Apply the string-like rules described by {@link #asString()} if {@link #isDefined()} returns {@code true} for
         * {@code this} object. Otherwise, try to get the result specified by the legacy statement(s) passed as
         * arguments.<br> <br> This method operates by evaluating the arguments from the first one through the last one,
         * stopping at the first one that matches. A {@code Legacy} object may match or not, depending on the system
         * status and configuration.<br> <br> If a match is found, the value of the legacy property is returned by
         * {@link Legacy#stringValue()}.
         *
         * @param backCompat
         *         Further conditional statements regarding whether this system may be running a legacy version of the
         *         software controlling the hardware. The statements are evaluated in the sequential order in which they
         *         appear in argument {@code backCompat}.
         *
         * @return A plain {@code String} representation of the value of the current property, if any, else that
         *         value contained in the first statement among the arguments that is valid for the present system, or
         *         {@code null} if none of its arguments are valid.
         *
         * @throws java.lang.NullPointerException
         *         If {@code legacy} or an evaluated element of {@code backCompat} is {@code null}.
         */
        public String asString(Legacy legacy, Legacy... backCompat)
        {
            // Same precedence as asBool(Legacy, ...). Unlike asNonNullString, the no-match result
            // is DEFAULT_STRING, which is null.
            if (isDefined())
            {
                return asString();
            }

            if (legacy.matches())
            {
                return legacy.stringValue();
            }

            for (Legacy c : backCompat)
            {
                if (c.matches())
                {
                    return c.stringValue();
                }
            }

            return DEFAULT_STRING;
        }

        /**
         * Implementation of the <em>scalar/vector duality</em> pattern: an array value is returned as is, while a
         * defined scalar value is returned as an array with this value as its only element.
         *
         * @return A {@link JsonArray} holding the encapsulated value as described above, or {@link JsonArray#NULL} if
         *         this object is {@code null} or its value cannot be read.
         *
         * @see #asArray()
         */
        public JsonArray asVector()
        {
            JSONArray jarr = null;

            if (isNull())
            {
                return JsonArray.NULL;
            }
            else if (obj != null)
            {
                jarr = obj.optJSONArray(key);
            }
            else if (arr != null)
            {
                jarr = arr.optJSONArray(index);
            }

            if (jarr == null)
            {
                try
                {
                    if (obj != null && obj.has(key))
                    {
                        // Scalar/vector duality: {"a": 5} gives [5], while {"a": [1, 2]} gives
                        // that array itself. JSON null never gets here because isNull already
                        // returned JsonArray.NULL, so null is not wrapped. The one-element array
                        // is built fresh on each call.
                        jarr = new JSONArray().put(obj.get(key));
                    }
                    else if (arr != null && index < arr.length())
                    {
                        jarr = new JSONArray().put(arr.get(index));
                    }
                }
                catch (JSONException e)
                {
                    // get throws where opt would return null, and any such failure yields
                    // JsonArray.NULL instead of a one-element array.
                    return JsonArray.NULL;
                }
            }

            return jarr != null ? new JsonArray(jarr) : JsonArray.NULL;
        }

        /**
         * Obtain the value held in this object without performing any further processing. This method returns {@code
         * obj.opt(key)} for non-{@code null} {@code obj} or {@code arr.opt(index)} for non-{@code null} {@code arr}.
         *
         * @return The result of the applicable {@code opt} described above.
         */
        public Object content()
        {
            // JSONObject.NULL.equals is true for null, so this branch needs obj to be set.
            if (!JSONObject.NULL.equals(obj))
            {
                return obj.opt(key);
            }
            else if (arr != null)
            {
                return arr.opt(index);
            }

            return null;
        }

        /**
         * Aggregates the hash codes of the fields that identify the enclosed value within this object and returns the
         * result.
         *
         * @return The aggregate value of the hash codes obtained from the fields identifying the value of this object.
         */
        @Override
        public int hashCode()
        {
            int hash = 0;

            if (obj != null)
            {
                // XOR combines the identifying fields. For an element at index 0, the hash equals
                // that of the array alone.
                hash ^= obj.hashCode();

                if (key != null)
                {
                    hash ^= key.hashCode();
                }
            }

            if (arr != null)
            {
                hash ^= (arr.hashCode() ^ index);
            }

            return hash;
        }

        /**
         * @return {@code true} if <code>{@link #obj}.{@link JSONObject#optJSONArray(String) optJSONArray}({@link
         *         #key})</code> is not {@code null} for an object property, or {@code arr.optJSONArray(index)} is not
         *         {@code null} for an element of an array; {@code false} if {@code obj} and {@code arr} are {@code null}.
         */
        public boolean isArray()
        {
            if (obj != null)
            {
                return obj.optJSONArray(key) != null;
            }
            else if (arr != null)
            {
                return arr.optJSONArray(index) != null;
            }

            return false;
        }

        /**
         * @return {@code true} if {@link #content()} is an instance of {@link java.lang.Boolean}.
         */
        public boolean isBool()
        {
            return content() instanceof Boolean;
        }

        /**
         * Check whether the value referred to by this object exists.
         *
         * @return {@code true} if and only if either {@link #obj} has a property whose name is {@link #key}, or
         *         {@link #arr} is not {@code null} and {@link #index} is below its length.
         */
        public boolean isDefined()
        {
            // JSONObject.NULL.equals is true for null, so this branch is taken only when obj is
            // set. The NULL instance, with obj and arr both null, is never defined.
            if (!JSONObject.NULL.equals(obj))
            {
                // This tests key presence, not value. An explicit JSON null counts as defined, so
                // the legacy overloads return the converted null instead of consulting their
                // Legacy arguments.
                return obj.has(key);
            }
            else if (arr != null)
            {
                // JsonArray.get creates element values only for indexes below the length; this
                // test still catches an array that has shrunk since.
                return index < arr.length();
            }

            return false;
        }

        /**
         * @return {@code true} if {@link #content()} is an instance of {@link java.lang.Double},
         *         {@link java.lang.Float}, or {@link java.lang.Long}.
         */
        public boolean isDouble()
        {
            final Object val = content();
            // Long counts here too, so a Long within int range is both isInt and isDouble. Integer
            // and Short are not doubles.
            return val instanceof Double || val instanceof Float || val instanceof Long;
        }

        /**
         * @return {@code true} if {@link #content()} is an instance of {@link java.lang.Integer},
         *         {@link java.lang.Short}, or {@link java.lang.Long} whose value can be represented by an {@code int}
         *         variable.
         */
        public boolean isInt()
        {
            final Object val = content();
            return val instanceof Integer || val instanceof Short || isIntegerLong(val);
        }

        /**
         * @return {@code true} if the {@code JsonValue} instance represents an internal {@code null} object (either in
         *         {@code obj}, {@code arr}, or the reference to the object is itself {@code null}).
         */
        public boolean isNull()
        {
            if (arr != null)
            {
                // arr is tested first, and an index past its end reads as null. The NULL instance,
                // with nothing set, reports true.
                return arr.isNull(index);
            }
            else if (obj != null && !obj.equals(JSONObject.NULL))
            {
                return obj.isNull(key);
            }

            return true;
        }

        /**
         * @return {@code true} if this object holds an {@link Integer}, {@link Double}, {@link Short}, {@link Long} or
         *         {@link Float}.
         */
        public boolean isNumber()
        {
            final Object val = content();
            return val instanceof Integer || val instanceof Double || val instanceof Short || val instanceof Long ||
                   val instanceof Float;
        }

        /**
         * Check whether the value currently held by this object is or may be interpreted as a numerical value.
         *
         * @return {@code true} if this object {@link #isNumber() is a number} or if
         *         {@link Double#valueOf(String) Double}{@code .}{@link Double#valueOf(String) valueOf(}{@link
         *         #asString()}{@code )} does not throw any {@link NumberFormatException}.
         */
        public boolean isNumeric()
        {
            if (isNumber())
            {
                return true;
            }

            try
            {
                // Anything Double.valueOf accepts counts, including surrounding whitespace,
                // exponent forms such as "1e3", and "NaN" or "Infinity".
                Double.valueOf(asString());
            }
            catch (NumberFormatException | NullPointerException e)
            {
                // A missing or null value has no string form, so it is not numeric either.
                return false;
            }

            return true;
        }

        /**
         * @return {@code true} if the referred value is a JSON object.
         */
        public boolean isObject()
        {
            if (obj != null)
            {
                // A missing or non-object value yields null from optJSONObject, which
                // JSONObject.NULL.equals treats as equal, giving false.
                return !JSONObject.NULL.equals(obj.optJSONObject(key));
            }
            else if (arr != null)
            {
                return !JSONObject.NULL.equals(arr.optJSONObject(index));
            }
            else
            {
                return false;
            }
        }

        /**
         * @return {@code true} if {@link #content()} is an instance of {@link java.lang.CharSequence} or {@link
         *         java.lang.Character}.
         */
        public boolean isString()
        {
            final Object val = content();
            return val instanceof CharSequence || val instanceof Character;
        }
    }

    /**
     * The values assumed by a property's importance level.
     */
    public enum Status
    {
        /**
         * The property is not available.
         */
        UNAVAILABLE(0),
        /**
         * The property is available and may be changed by the user.
         */
        OPTIONAL(1),
        /**
         * The property is available, on by default, and may be changed by the user.
         */
        RECOMMENDED(2),
        /**
         * The property is available and on by default.
         */
        REQUIRED(3);

        /**
         * Internal status code.
         */
        public final int intValue;

        Status(int i)
        {
            intValue = i;
        }

        /**
         * @param val
         *         The object to be mapped onto a {@code Status} value: a {@code Boolean}, a {@code Number}, or an object
         *         whose string form names a status (case-insensitively).
         *
         * @return The {@code Status} value matched to {@code val}, or {@link #UNAVAILABLE} if no such match is found.
         */
        public static Status parseStatus(Object val)
        {
            if (val == null)
            {
                return UNAVAILABLE;
            }
            else if (val instanceof Boolean)
            {
                // A boolean never maps to UNAVAILABLE or REQUIRED. true means on by default and
                // user-changeable; false means available but off.
                return ((Boolean) val) ? RECOMMENDED : OPTIONAL;
            }
            else if (val instanceof Number)
            {
                // intValue() truncates toward zero: 1.9 gives OPTIONAL and 2.5 gives RECOMMENDED.
                // Any value from 3 up gives REQUIRED, and 0 or below gives UNAVAILABLE.
                int ival = ((Number) val).intValue();

                if (ival <= 0)
                {
                    return UNAVAILABLE;
                }
                else if (ival == 1)
                {
                    return OPTIONAL;
                }
                else if (ival == 2)
                {
                    return RECOMMENDED;
                }
                else
                {
                    return REQUIRED;
                }
            }

            // Any other type falls back to its string form. Names match case-insensitively, so
            // "Required" and "REQUIRED" both work, while a numeric string such as "2" is not
            // recognised and yields UNAVAILABLE.
            final String str = val.toString();

            // toString() of an arbitrary object may return null, hence the null test.
            if (str == null || str.isEmpty() || "unavailable".equalsIgnoreCase(str))
            {
                return UNAVAILABLE;
            }
            else if ("required".equalsIgnoreCase(str))
            {
                return REQUIRED;
            }
            else if ("recommended".equalsIgnoreCase(str))
            {
                return RECOMMENDED;
            }
            else if ("optional".equalsIgnoreCase(str))
            {
                return OPTIONAL;
            }

            return UNAVAILABLE;
        }

        /**
         * @return {@code true} if this status is anything but {@link #UNAVAILABLE}.
         */
        public boolean isAvailable()
        {
            // These predicates compare intValue, so they rely on the codes rising from UNAVAILABLE
            // 0 to REQUIRED 3. Renumbering the constants changes all three.
            return intValue > UNAVAILABLE.intValue;
        }

        /**
         * @return {@code true} if the value of {@link #intValue} matches that of {@link #RECOMMENDED} or {@link
         *         #REQUIRED}.
         */
        public boolean isDefaultOn()
        {
            return intValue >= RECOMMENDED.intValue;
        }

        /**
         * @return {@code true} if the value of {@link #intValue} is any of {@link #RECOMMENDED} or {@link #OPTIONAL}.
         */
        public boolean isUserChangeable()
        {
            // REQUIRED is excluded because it is on by default but not changeable; UNAVAILABLE is
            // neither.
            return intValue == OPTIONAL.intValue || intValue == RECOMMENDED.intValue;
        }
    }

    /*
     * STATIC FIELDS
     */

    public static final boolean DEFAULT_BOOL = false;

    /**
     * These are the fallbacks of the legacy overloads. DEFAULT_INT and DEFAULT_STRING are used by
     * name there, while false and NaN are returned as literals with the same values.
     */
    public static final double DEFAULT_DOUBLE = Double.NaN;

    public static final int DEFAULT_INT = 0;

    public static final String DEFAULT_STRING = null;

    /**
     * Tag used for log messages.
     */
    @SuppressWarnings("WeakerAccess")
    static final String TAG = "HardwareJson";

    /**
     * The current JSON root, loaded lazily by {@link #root()}.
     */
    private static JsonObject root;

    /*
     * METHODS
     */

    /**
     * Adopt a {@link JsonObject} object as the new JSON root, overriding {@link #root}'s current value.
     *
     * @param object
     *         The {@code JsonObject} instance to be returned from {@link #root()} from now on.
     *
     * @return {@code object}
     */
    public static synchronized JsonObject adoptRoot(final JsonObject object)
    {
        // No check is made: a null argument is stored as is and makes root() fall back to the
        // files on its next call.
        return root = object;
    }

    /**
     * This method is provided for convenience such that the following holds: {@code arrayValue(prop) == }{@link
     * #root()}{@code .}{@link JsonObject#select(String) select(prop)}{@code .}{@link JsonValue#asArray()
     * asArray}{@code ()}.
     *
     * @param property
     *         The name of the property to select from {@link #root()}. See the documentation of {@link
     *         JsonObject#select(String)} for information about hierarchical access.
     *
     * @return See the description above.
     *
     * @see JsonObject#select(String)
     * @see JsonValue#asArray()
     */
    public static JsonArray arrayValue(String property)
    {
        // Every static accessor goes through root(), so the first one triggers the file load. Only
        // that call holds the class lock; the lookup itself runs outside it.
        return root().select(property).asArray();
    }

    /**
     * This method is provided for convenience such that, e.g., the following hold: <ol> <li> {@code boolValue(prop)}
     * {@code == }{@link #root()}{@code .}{@link JsonObject#select(String) select(prop)}{@code .}{@link
     * JsonValue#asBool() asBool}{@code ()}.</li> </ol><br>
     *
     * @param property
     *         The name of the property to select from {@link #root()}. See the documentation of {@link
     *         JsonObject#select(String)} for information about hierarchical access.
     *
     * @return See the description above.
     *
     * @see JsonObject#select(String)
     * @see JsonValue#asBool()
     */
    public static boolean boolValue(String property)
    {
        return root().select(property).asBool();
    }

    /**
     * This method is provided for convenience such that, e.g., the following hold: <ol> <li> {@code boolValue(prop,
     * propLegacy)} {@code == }{@link #root()}{@code .}{@link JsonObject#select(String) select(prop)}{@code .}{@link
     * JsonValue#asBool(Legacy, Legacy...) asBool(}{@code propLegacy)}.</li> </ol><br>
     *
     * @param property
     *         The name of the property to select from {@link #root()}. See the documentation of {@link
     *         JsonObject#select(String)} for information about hierarchical access.
     * @param backCompat
     *         Further conditional statements regarding whether this system may be running a legacy version of the
     *         software controlling the hardware. The statements are evaluated in the sequential order in which they
     *         appear in argument {@code backCompat}.
     *
     * @return See the description above.
     *
     * @see JsonObject#select(String)
     * @see JsonValue#asBool(Legacy, Legacy...)
     */
    public static boolean boolValue(String property, Legacy legacy, Legacy... backCompat)
    {
        return root().select(property).asBool(legacy, backCompat);
    }

    /**
     * This method is provided for convenience such that, e.g., the following hold: <ol> <li> {@code doubleValue(prop)}
     * {@code == }{@link #root()}{@code .}{@link JsonObject#select(String) select(prop)}{@code .}{@link
     * JsonValue#asDouble() asDouble}{@code ()}.</li> </ol><br>
     *
     * @param property
     *         The name of the property to select from {@link #root()}. See the documentation of {@link
     *         JsonObject#select(String)} for information about hierarchical access.
     *
     * @return See the description above.
     *
     * @see JsonObject#select(String)
     * @see JsonValue#asDouble()
     */
    public static double doubleValue(String property)
    {
        return root().select(property).asDouble();
    }

    /**
     * This method is provided for convenience such that, e.g., the following hold: <ol> <li> {@code doubleValue(prop,
     * propLegacy) == }{@link #root()}{@code .}{@link JsonObject#select(String) select(prop)}{@code .}{@link
     * JsonValue#asDouble(Legacy, Legacy...) asDouble(}{@code propLegacy)}.</li> </ol><br>
     *
     * @param property
     *         The name of the property to select from {@link #root()}. See the documentation of {@link
     *         JsonObject#select(String)} for information about hierarchical access.
     * @param backCompat
     *         Further conditional statements regarding whether this system may be running a legacy version of the
     *         software controlling the hardware. The statements are evaluated in the sequential order in which they
     *         appear in argument {@code backCompat}.
     *
     * @return See the description above.
     *
     * @see JsonObject#select(String)
     * @see JsonValue#asDouble(Legacy, Legacy...)
     */
    public static double doubleValue(String property, Legacy legacy, Legacy... backCompat)
    {
        return root().select(property).asDouble(legacy, backCompat);
    }

    /**
     * This method is provided for convenience such that, e.g., the following hold: <ol> <li> {@code intValue(prop)}
     * {@code == }{@link #root()}{@code .}{@link JsonObject#select(String) select(prop)}{@code .}{@link
     * JsonValue#asInt() asInt()}.</li> </ol><br>
     *
     * @param property
     *         The name of the property to select from {@link #root()}. See the documentation of {@link
     *         JsonObject#select(String)} for information about hierarchical access.
     *
     * @return See the description above.
     *
     * @see JsonObject#select(String)
     * @see JsonValue#asInt()
     */
    public static int intValue(String property)
    {
        return root().select(property).asInt();
    }

    /**
     * This method is provided for convenience such that, e.g., the following hold: <ol> <li> {@code intValue(prop,
     * propLegacy)} {@code == }{@link #root()}{@code .}{@link JsonObject#select(String) select(prop)}{@code .}{@link
     * JsonValue#asInt(Legacy, Legacy...) asInt(}{@code propLegacy)}.</li> </ol><br>
     *
     * @param property
     *         The name of the property to select from {@link #root()}. See the documentation of {@link
     *         JsonObject#select(String)} for information about hierarchical access.
     * @param backCompat
     *         Further conditional statements regarding whether this system may be running a legacy version of the
     *         software controlling the hardware. The statements are evaluated in the sequential order in which they
     *         appear in argument {@code backCompat}.
     *
     * @return See the description above.
     *
     * @see JsonObject#select(String)
     * @see JsonValue#asInt(Legacy, Legacy...)
     */
    public static int intValue(String property, Legacy legacy, Legacy... backCompat)
    {
        return root().select(property).asInt(legacy, backCompat);
    }

    /**
     * This method is provided for convenience such that, e.g., the following hold: <ol> <li> {@code nonNullStringValue(prop)}
     * {@code == }{@link #root()}{@code .}{@link JsonObject#select(String) select(prop)}{@code .}{@link
     * JsonValue#asNonNullString() asNonNullString()}.</li> </ol><br>
     *
     * @param property
     *         The name of the property to select from {@link #root()}. See the documentation of {@link
     *         JsonObject#select(String)} for information about hierarchical access.
     *
     * @return See the description above.
     *
     * @see JsonObject#select(String)
     * @see JsonValue#asNonNullString()
     */
    public static String nonNullStringValue(String property)
    {
        return root().select(property).asNonNullString();
    }

    /**
     * This method is provided for convenience such that, e.g., the following hold: <ol> <li> {@code nonNullStringValue(prop,
     * propLegacy)} {@code == }{@link #root()}{@code .}{@link JsonObject#select(String) select(prop)}{@code .}{@link
     * JsonValue#asNonNullString(Legacy, Legacy...) asNonNullString(}{@code propLegacy)}.</li> </ol><br>
     *
     * @param property
     *         The name of the property to select from {@link #root()}. See the documentation of {@link
     *         JsonObject#select(String)} for information about hierarchical access.
     * @param backCompat
     *         Further conditional statements regarding whether this system may be running a legacy version of the
     *         software controlling the hardware. The statements are evaluated in the sequential order in which they
     *         appear in argument {@code backCompat}.
     *
     * @return See the description above.
     *
     * @see JsonObject#select(String)
     * @see JsonValue#asNonNullString(Legacy, Legacy...)
     */
    public static String nonNullStringValue(String property, Legacy legacy, Legacy... backCompat)
    {
        return root().select(property).asNonNullString(legacy, backCompat);
    }

    /**
     * This method is provided for convenience such that, e.g., the following hold: <ol> <li> {@code objectValue(prop)}
     * {@code == }{@link #root()}{@code .}{@link JsonObject#select(String) select(prop)}{@code .}{@link
     * JsonValue#asObject() asObject()}.</li> </ol><br>
     *
     * @param property
     *         The name of the property to select from {@link #root()}. See the documentation of {@link
     *         JsonObject#select(String)} for information about hierarchical access.
     *
     * @return See the description above.
     *
     * @see JsonObject#select(String)
     * @see JsonValue#asObject()
     */
    public static JsonObject objectValue(String property)
    {
        return root().select(property).asObject();
    }

    /**
     * Attempt to read and parse a file as JSON data. Errors are logged.
     *
     * @param fileName
     *         The name of the file to read & parse.
     *
     * @return A {@link JsonObject} instance representing the JSON data in the file, or {@code null} if the file cannot
     *         be found, read or parsed.
     *
     * @see #root()
     */
    public static JsonObject parseFile(String fileName)
    {
        BufferedReader reader = null;

        try
        {
            // If the file cannot be opened, reader stays null and the finally block has nothing to
            // close.
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), StandardCharsets.UTF_8));

            StringBuilder sb = new StringBuilder();

            for (String tmp; (tmp = reader.readLine()) != null; )
            {
                // readLine drops the line terminator. Appending '\n' keeps tokens on adjacent
                // lines apart, e.g. "1" and "2" on two lines do not fuse into 12. CRLF input comes
                // out with plain newlines.
                sb.append(tmp).append('\n');
            }

            JSONObject obj = new JSONObject(sb.toString());

            // A missing or empty "$id" only produces a warning; the object is still returned and
            // used.
            if (obj.optString("$id", "").isEmpty())
            {
                Log.w(TAG, String.format(Locale.ROOT, "File %s exists but contains no non-empty $id string value",
                                         fileName));
            }

            return new JsonObject(obj);
        }
        catch (JSONException e)
        {
            Log.e(TAG, String.format(Locale.ROOT, "Parse exception: %s", fileName), e);
        }
        catch (FileNotFoundException e)
        {
            Log.w(TAG, String.format(Locale.ROOT, "File not found: %s", fileName), e);
        }
        catch (IOException e)
        {
            Log.e(TAG, String.format(Locale.ROOT, "I/O error while reading %s", fileName), e);
        }
        finally
        {
            // This runs on success and on every failure path. A failure to close is swallowed
            // because the data has already been parsed or the error already logged.
            if (reader != null)
            {
                try
                {
                    reader.close();
                }
                catch (Exception e)
                {
                    // Closing failures are ignored.
                }
            }
        }

        // Reached only after a logged failure. Returning null rather than JsonObject.NULL lets
        // root() tell an unusable file from empty data and try the next path.
        return null;
    }

    /**
     * Parse JSON data from an arbitrary {@link String} and return the parsed {@link JsonObject}.
     *
     * @param data
     *         The JSON data to parse.
     *
     * @return A {@code JsonObject} built from applying {@link JSONObject#JSONObject(String)} to {@code data}'s
     *         contents, or {@code null} if the data cannot be parsed.
     */
    public static JsonObject parseJson(String data)
    {
        try
        {
            // Failure is reported as null, not JsonObject.NULL. Check the result before passing it
            // to adoptRoot, since a null root makes root() read the files again.
            return new JsonObject(new JSONObject(data));
        }
        catch (JSONException e)
        {
            Log.e(TAG, "Parse exception in provided JSON-formatted data", e);
        }

        return null;
    }

    /**
     * @return The current JSON's root. Unless there has been a call to {@link #adoptRoot(JsonObject)}, we do a first
     *         attempt to read & parse the data from file <code>/data/panelspecific/hw.json</code> and then from
     *         <code>/vendor/panelspecific/hw.json</code>. If none of these attempts succeed, we return a JSON object
     *         wrapping no data.
     */
    public static synchronized JsonObject root()
    {
        // The first call loads and caches the root, so the files are read at most once until
        // adoptRoot replaces it, and later edits to them are not seen. Being synchronized on the
        // same monitor as adoptRoot, two threads cannot both parse the files or interleave a load
        // with an adoption. A root set to null by adoptRoot(null) makes the next call read the
        // files again.
        if (root == null)
        {
            // The /data copy takes precedence. The /vendor copy is read only when this one is
            // missing or fails to parse, since parseFile returns null in both cases.
            root = parseFile("/data/panelspecific/hw.json");

            if (root == null)
            {
                root = parseFile("/vendor/panelspecific/hw.json");

                if (root == null)
                {
                    // An empty wrapper is cached rather than null, so a device with neither file
                    // does not retry the reads on every lookup, and every select on it yields
                    // JsonValue.NULL.
                    root = new JsonObject();
                }
            }
        }

        return root;
    }

    /**
     * This method is provided for convenience such that, e.g., the following hold: <ol> <li> {@code statusValue(prop)}
     * {@code == }{@link #root()}{@code .}{@link JsonObject#select(String) select(prop)}{@code .}{@link
     * JsonValue#asStatus() asStatus()}.</li> </ol><br>
     *
     * @param property
     *         The name of the property to select from {@link #root()}. See the documentation of {@link
     *         JsonObject#select(String)} for information about hierarchical access.
     *
     * @return See the description above.
     *
     * @see JsonObject#select(String)
     * @see JsonValue#asStatus()
     */
    public static Status statusValue(String property)
    {
        return root().select(property).asStatus();
    }

    /**
     * This method is provided for convenience such that, e.g., the following hold: <ol> <li> {@code statusValue(prop,
     * propLegacy)} {@code == }{@link #root()}{@code .}{@link JsonObject#select(String) select(prop)}{@code .}{@link
     * JsonValue#asStatus(Legacy, Legacy...) asStatus(}{@code propLegacy)}.</li> </ol><br>
     *
     * @param property
     *         The name of the property to select from {@link #root()}. See the documentation of {@link
     *         JsonObject#select(String)} for information about hierarchical access.
     * @param backCompat
     *         Further conditional statements regarding whether this system may be running a legacy version of the
     *         software controlling the hardware. The statements are evaluated in the sequential order in which they
     *         appear in argument {@code backCompat}.
     *
     * @return See the description above.
     *
     * @see JsonObject#select(String)
     * @see JsonValue#asStatus(Legacy, Legacy...)
     */
    public static Status statusValue(String property, Legacy legacy, Legacy... backCompat)
    {
        return root().select(property).asStatus(legacy, backCompat);
    }

    /**
     * This method is provided for convenience such that, e.g., the following hold: <ol> <li> {@code stringValue(prop)}
     * {@code == }{@link #root()}{@code .}{@link JsonObject#select(String) select(prop)}{@code .}{@link
     * JsonValue#asString() asString()}.</li> </ol><br>
     *
     * @param property
     *         The name of the property to select from {@link #root()}. See the documentation of {@link
     *         JsonObject#select(String)} for information about hierarchical access.
     *
     * @return See the description above.
     *
     * @see JsonObject#select(String)
     * @see JsonValue#asString()
     */
    public static String stringValue(String property)
    {
        return root().select(property).asString();
    }

    /**
     * This method is provided for convenience such that, e.g., the following hold: <ol> <li> {@code stringValue(prop,
     * propLegacy)} {@code == }{@link #root()}{@code .}{@link JsonObject#select(String) select(prop)}{@code .}{@link
     * JsonValue#asString(Legacy, Legacy...) asString(}{@code propLegacy)}.</li> </ol><br>
     *
     * @param property
     *         The name of the property to select from {@link #root()}. See the documentation of {@link
     *         JsonObject#select(String)} for information about hierarchical access.
     * @param backCompat
     *         Further conditional statements regarding whether this system may be running a legacy version of the
     *         software controlling the hardware. The statements are evaluated in the sequential order in which they
     *         appear in argument {@code backCompat}.
     *
     * @return See the description above.
     *
     * @see JsonObject#select(String)
     * @see JsonValue#asString(Legacy, Legacy...)
     */
    public static String stringValue(String property, Legacy legacy, Legacy... backCompat)
    {
        return root().select(property).asString(legacy, backCompat);
    }

    /**
     * Select a generic JSON value.
     *
     * @param property
     *         The name of the property to select from {@link #root()}. See the documentation of {@link
     *         JsonObject#select(String)} for information about hierarchical access.
     *
     * @return This method is equivalent to {@code root().}{@link JsonObject#select(String)}.
     *
     * @see JsonObject#select(String) select(String)
     */
    public static JsonValue value(String property)
    {
        // A missing property or a null or empty name gives JsonValue.NULL, never null.
        return root().select(property);
    }
}
