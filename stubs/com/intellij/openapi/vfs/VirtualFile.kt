// Host stand-in (IDE platform).
package com.intellij.openapi.vfs

import com.intellij.openapi.util.*

class VirtualFile(val name: String, val text: CharSequence) : UserDataHolderBase()
