package io.selsalio

import typeinfo.TypeCapture

class MapTypeToken : TypeCapture<Map<String, Any>>() {

}
