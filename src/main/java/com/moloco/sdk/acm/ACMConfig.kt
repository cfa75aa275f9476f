/*
 * Holds the app id, analytics post URL, request period and client options.
 */
package com.moloco.sdk.acm

data class ACMConfig(
    val appId: String,
    var postAnalyticsUrl: String,
    var requestPeriodSeconds: Long,
    val clientOptions: Map<*, *>,
)
