/*
 * Adds name resolution to AbTestInfo, with cross defaulting to false.
 */
package android.content

internal interface NameProvider : AbTestInfo {
    fun resolveName(cross: Boolean = false): String
}
