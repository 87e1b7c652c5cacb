package android.app

// The name the Kotlin files use for AdEvent (Java files use the class name).
typealias AdUnit = AdEvent
