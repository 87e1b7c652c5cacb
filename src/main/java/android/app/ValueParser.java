/*
 * Converts loosely typed values to double, falling back to 0.0 when a value is not a Double and
 * its text does not parse.
 */
package android.app;

import kotlin.text.StringsKt;

public final class ValueParser {
    public static final double toDoubleOrZero(Double value) {
        return value != null ? value.doubleValue() : 0.0;
    }

    public static final double toDouble(Object value) {
        // Values that are not Double, including null, are parsed from their String.valueOf text:
        // Integer 5 gives 5.0, while null gives 0.0.
        return value instanceof Double ? ((Number) value).doubleValue()
                : toDoubleOrZero(StringsKt.toDoubleOrNull(value instanceof String ? (String) value : String.valueOf(value)));
    }
}
