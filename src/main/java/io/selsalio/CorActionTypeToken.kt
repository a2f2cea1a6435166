package io.selsalio

import typeinfo.TypeCapture

class CorActionTypeToken : TypeCapture<CORAction>() {

}
