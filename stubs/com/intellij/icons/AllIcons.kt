// Host stand-in (IDE platform): blank icons.
package com.intellij.icons

import javax.swing.*

object AllIcons { object Providers { val MongoDB: Icon = ImageIcon() } }
