/*
 * Immutable record grouping a RouteRule list with identifying strings; @Keep shields it from
 * shrinking.
 */
package io.selsalio

import androidx.annotation.Keep

@Keep
data class CORRule(
    val hub_id: String,
    val product: String,
    val rules: List<RouteRule>,
    val update_at: String,
    val version: String
)
