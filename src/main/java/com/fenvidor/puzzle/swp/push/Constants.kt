/*
 * Holds the preference key string for the full-screen switch.
 */
package com.fenvidor.puzzle.swp.push

object Constants {
    const val KEY_FULL_SCREEN_SWITCH = "KEY_FULL_SCREEN_SWITCH"
}
