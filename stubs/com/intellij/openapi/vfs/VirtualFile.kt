// Host stand-in (IDE platform): a file with its text; the host attaches a console's data source to it.
package com.intellij.openapi.vfs

import com.intellij.openapi.util.*

class VirtualFile(val name: String, val text: CharSequence) : UserDataHolderBase()
