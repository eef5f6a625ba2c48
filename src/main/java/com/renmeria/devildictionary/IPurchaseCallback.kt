/*
 * Declares the two purchase actions that a billing handler must offer.
 */
package com.renmeria.devildictionary

interface IPurchaseCallback {

    fun purchaseRemoveAds()
    fun purchaseBeer()

}
