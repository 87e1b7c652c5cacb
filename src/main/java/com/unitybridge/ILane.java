/*
 * Bridge treats a null answer as "not mine" and moves on to the next lane. A lane must therefore
 * return null, never a default such as false or 0, for keys it does not handle; otherwise it hides
 * every lane after it for that key.
 */
package com.unitybridge;

/**
 * One lane of the bridge between the game and the Java side. Every call answers null (or does nothing)
 * where the key is not the lane's own.
 */
public interface ILane {
    default void Do(String key, int intValue, boolean boolValue, String strValue) {
    }

    default Boolean Is(String key, int intValue, String strValue) {
        return null;
    }

    default Integer get_int(String key, int intValue, String strValue) {
        return null;
    }

    default Float get_float(String key, int intValue, String strValue) {
        return null;
    }

    default Long get_long(String key, int intValue, String strValue) {
        return null;
    }

    default String get_string(String key, int intValue, String strValue) {
        return null;
    }

    default void set(String key, int intValue, boolean boolValue, String strValue, Object any) {
    }

    default Boolean open(String key, String strValue, int intValue) {
        return null;
    }

    default void on(String key, int intValue, String strValue) {
    }
}
