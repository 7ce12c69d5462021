// Host stand-in (JavaScript plug-in).
package com.intellij.lang.actionscript

import com.intellij.lang.javascript.*

object ActionScriptElementTypes { val ACTIONSCRIPT_CLASS = JSElementType("ACTIONSCRIPT_CLASS") }
