/*
 * Events reported back from billing: connection and purchase, each with an error counterpart.
 */
package com.renmeria.devildictionary.billing

interface IBillingCallback {
    fun connected()
    fun purchased()
    fun connectionError()
    fun purchasingError()
}
