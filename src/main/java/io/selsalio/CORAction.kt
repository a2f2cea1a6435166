/*
 * Pairs an action string with a CORRule; @Keep stops shrinkers removing or renaming it.
 */
package io.selsalio

import androidx.annotation.Keep

@Keep
data class CORAction(val action : String ,val rules : CORRule)
