// Host stand-in (IDE platform): one thread, so a read action just runs.
package com.intellij.openapi.application

object ReadAction {
  inline fun <T, E : Throwable> computeBlocking(action: () -> T): T = action()
}
