/*
 * Gives Gson the Map<String, Any> type that postMessage parses messages into.
 */
package io.selsalio

import com.google.gson.reflect.TypeToken

class MapTypeToken : TypeToken<Map<String, Any>>() {

}
