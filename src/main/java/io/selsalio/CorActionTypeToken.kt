/*
 * Gives Gson the CORAction type that setRules parses route messages into.
 */
package io.selsalio

import com.google.gson.reflect.TypeToken

class CorActionTypeToken : TypeToken<CORAction>() {

}
