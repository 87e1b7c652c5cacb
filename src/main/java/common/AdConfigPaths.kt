/*
 * With only the empty entry listed, every random pick yields it, so clients always keep the base
 * URL's own path.
 */
package common

/**
 * The config paths a client may put in place of the hidden part of the config URL (AdConfigLoader picks one at
 * random and keeps it); the empty one keeps the base URL's own path.
 */
object AdConfigPaths {
    @JvmStatic
    fun paths(): List<String> = listOf("")
}
