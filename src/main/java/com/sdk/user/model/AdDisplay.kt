package com.sdk.user.model

/** One ad shown to the user: who served it and what it earned. */
class AdDisplay private constructor(
    val id: String?,
    val mediation: String?,
    val network: String?,
    val type: String?,
    val placement: String?,
    val revenue: Double,
) {
    class Builder {
        private var id: String? = null
        private var mediation: String? = null
        private var network: String? = null
        private var type: String? = null
        private var placement: String? = null
        private var revenue = 0.0

        fun id(id: String?) = apply { this.id = id }

        fun mediation(mediation: String?) = apply { this.mediation = mediation }

        fun network(network: String?) = apply { this.network = network }

        fun type(type: String?) = apply { this.type = type }

        fun placement(placement: String?) = apply { this.placement = placement }

        fun revenue(revenue: Double) = apply { this.revenue = revenue }

        fun build() = AdDisplay(id, mediation, network, type, placement, revenue)
    }

    override fun toString() = "AdDisplay(id=$id, mediation=$mediation, network=$network, type=$type, placement=$placement, revenue=$revenue)"

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}
