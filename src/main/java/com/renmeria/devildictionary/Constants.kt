/*
 * Holds shared keys, purchase item ids and two mutable flags; AdsHelper reads the flags before
 * loading any ad.
 */
package com.renmeria.devildictionary

object Constants {
    const val IS_FIRST_RUN = "is_first_run"
    const val PUBLIC_KEY =
        "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAhp5FiQ+4TnPIkCpvbIgXGOWbRSMrmsaTrjQf/Hk4W4K4fZraTCHJLyUwhtWKLj9zKM9KHY6U1EULSYAmPnFsqE15C2/wy3K1avSdZzFHwH92VAOmxgv1DyG4T8cL+IDohHJ8OUQMO4Q3kFJTr1mHd9z5S43o4SS3xRZZz+yHjQXDNr3Ydkg/ZDjAKiD1G7P4gGRqLeh9yhjP0OASOQxfL016a1OTdfoxDRK9wjhTSloWGRTzdCIsLvGdc8rnaYtUMRURzfN1PfNt3MhF9qaKvmk8sDQVsfmn1r7yq3nYULnvPtoDpiyvebd5UTws5RJA+AMwnEni3ZnAtlgg40Ov6wIDAQAB"
    val SKU_REMOVE_ADS = "remove_ads"
    const val SKU_PURCHASE_BEER = "purchase_s.o.m.e_beer"
    /**
     * Both flags start false, so ads are shown until code sets one of them at runtime.
     */
    var isAdsDisabled = false
    var beerIsPurchased = false
    val RC_REQUEST = 10111
    val payload = "adaddasdasdadasdkkiouhfiohofigofgiagfiugfgweigfgweif"
}
