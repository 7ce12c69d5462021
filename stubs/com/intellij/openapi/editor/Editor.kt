// Host stand-in (IDE platform).
package com.intellij.openapi.editor

interface Editor
