// Host stand-in (IDE platform).
package com.intellij.util

class ProcessingContext
