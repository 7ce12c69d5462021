// Host stand-in (IDE platform): one thread.
package com.intellij.openapi.application

object ReadAction {
  /**
   * Runs at once without a read lock, unlike the platform.
   */
  inline fun <T, E : Throwable> computeBlocking(action: () -> T): T = action()
}
