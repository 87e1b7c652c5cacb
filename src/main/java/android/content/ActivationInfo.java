/*
 * Read-only view of the activation age in whole days and hours, and the upgrade flag.
 */
package android.content;

/** Days and hours since the first launch, and whether this install was upgraded. */
public interface ActivationInfo {
    int getActivateDay();

    int getActivateHour();

    boolean isUpdateUser();
}
