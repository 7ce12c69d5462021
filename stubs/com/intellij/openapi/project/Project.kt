// Host stand-in (IDE platform).
package com.intellij.openapi.project

class Project
