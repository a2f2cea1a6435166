package io.selsalio

import o2.a_2

class ApiResultType : a_2<UpdateManager.APIResult>()
