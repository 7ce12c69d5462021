// Host stand-in (JavaScript plug-in).
package com.intellij.lang.javascript.stubs.serializers

import com.intellij.lang.javascript.types.*

class JSFileStubSerializer(val type: JSFileElementType) { override fun toString() = "JSFileStubSerializer($type)" }
