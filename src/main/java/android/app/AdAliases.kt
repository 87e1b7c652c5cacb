package android.app

// Names the Kotlin files use for existing classes (Java files use the class names).
typealias AdUnit = AdEvent
typealias AdAdapterParams = AdLoadConfig
typealias AdapterInfo = ListenerSupport
typealias BidInfo = BidResult
