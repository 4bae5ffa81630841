/*
 * Static helpers turn a boxed primitive that may be null into a plain value, falling back to a
 * default that the caller gives.
 */
package unnamed;

/**
 * 基本类型的默认处理类。
 */
public class Defaults {
    /**
     * Compared, ignoring case, with the string form of each value before it is unboxed.
     */
    private static final String NULL_TEXT = "null";

    /**
     * Returns defaultValue for null and otherwise unboxes value; for example, intOrDefault(null,
     * 5) gives 5 and intOrDefault(7, 5) gives 7. Every method below follows the same pattern for
     * its own type.
     */
    public static int intOrDefault(Integer value, int defaultValue) {
        return (value == null || NULL_TEXT.equalsIgnoreCase(String.valueOf(value)))? defaultValue : value;
    }

    public static boolean booleanOrDefault(Boolean value, boolean defaultValue) {
        return (value == null || NULL_TEXT.equalsIgnoreCase(String.valueOf(value)))? defaultValue : value;
    }

    public static byte byteOrDefault(Byte value, byte defaultValue) {
        return (value == null || NULL_TEXT.equalsIgnoreCase(String.valueOf(value)))? defaultValue : value;
    }

    public static char charOrDefault(Character value, char defaultValue) {
        return (value == null || NULL_TEXT.equalsIgnoreCase(String.valueOf(value)))? defaultValue : value;
    }

    public static double doubleOrDefault(Double value, double defaultValue) {
        return (value == null || NULL_TEXT.equalsIgnoreCase(String.valueOf(value)))? defaultValue : value;
    }

    public static float floatOrDefault(Float value, float defaultValue) {
        return (value == null || NULL_TEXT.equalsIgnoreCase(String.valueOf(value)))? defaultValue : value;
    }

    public static long longOrDefault(Long value, long defaultValue) {
        return (value == null || NULL_TEXT.equalsIgnoreCase(String.valueOf(value)))? defaultValue : value;
    }

    public static short shortOrDefault(Short value, short defaultValue) {
        return (value == null || NULL_TEXT.equalsIgnoreCase(String.valueOf(value)))? defaultValue : value;
    }
}
