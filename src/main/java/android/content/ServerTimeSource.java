/*
 * Supplies one millisecond reading through time(); each implementation chooses the clock it uses.
 */
package android.content;

/** A duration in milliseconds measured from this process's start of activation tracking. */
public interface ServerTimeSource {
    long time();
}
