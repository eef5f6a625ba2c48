/*
 * Purchase requests a caller can make: removing ads or buying beer.
 */
package com.renmeria.devildictionary.billing

interface IPurchaseCallback {
    fun purchaseRemoveAds()
    fun purchaseBeer()
}
