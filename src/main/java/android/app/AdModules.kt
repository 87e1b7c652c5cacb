package android.app

/** The short names AdvertiseSdk.registerModules uses for the registry and the five network modules. */
typealias z = AdManager2

typealias X = AdProvider

internal typealias t0 = MaxAdapter

typealias l1 = BigoAdProvider

typealias B1 = MintegralAdapter

typealias Q1 = PangleSdkInitializer
