// Host stand-in (IDE platform): blank icons.
package com.intellij.icons

import javax.swing.Icon
import javax.swing.ImageIcon

object AllIcons { object Providers { val MongoDB: Icon = ImageIcon() } }
