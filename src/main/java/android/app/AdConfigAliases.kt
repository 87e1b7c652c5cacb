package android.app

/** Other names the callers use for the config model. */
typealias AdConfig = AdConfig3

typealias AdFetchPolicy = FetchPolicy

typealias AdConfigMeta = AdMetadata
