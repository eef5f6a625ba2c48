package com.renmeria.devildictionary.billing

/**
 * Reconnect delay starts at one second, capped at fifteen minutes.
 */
private const val RECONNECT_TIMER_START_MILLISECONDS = 1L * 1000L
private const val RECONNECT_TIMER_MAX_TIME_MILLISECONDS = 15L*60L * 1000L // 15 minutes
private const val SKU_DETAILS_REQUERY_TIME = 4L * 60L * 60L * 1000L // 4 hours
