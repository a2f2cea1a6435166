/*
 * A data record of a rule's name, datapath number and item strings, kept by @Keep.
 */
package io.selsalio

import androidx.annotation.Keep

@Keep
data class RouteRule(
    val datapath: Int,
    val items: List<String>,
    val name: String,
)
