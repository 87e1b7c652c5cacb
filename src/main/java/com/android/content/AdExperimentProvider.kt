/*
 * Supplies one experiment name string; Default always returns an empty string to mean no
 * experiment.
 */
package com.android.content

/** Names the ad experiment the user is in, for the analytics common parameters. */
interface AdExperimentProvider {
    fun getAdTest(): String

    /** No ad experiment. */
    class Default : AdExperimentProvider {
        override fun getAdTest(): String = ""
    }
}
