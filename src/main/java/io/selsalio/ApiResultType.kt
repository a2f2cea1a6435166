/*
 * Gives Gson the full type of UpdateManager.APIResult so checkUpdate can parse the API response.
 */
package io.selsalio

import com.google.gson.reflect.TypeToken

class ApiResultType : TypeToken<UpdateManager.APIResult>()
