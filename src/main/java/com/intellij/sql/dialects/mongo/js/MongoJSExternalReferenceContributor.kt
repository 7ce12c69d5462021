package com.intellij.sql.dialects.mongo.js

import com.intellij.lang.javascript.psi.*
import com.intellij.psi.*

class MongoJSExternalReferenceContributor : PsiReferenceContributor() {
  override fun registerReferenceProviders(registrar: PsiReferenceRegistrar) {
    registrar.registerReferenceProvider(JSReferenceExpression::class.java, MongoJSExternalReferenceContributorRegisterReferenceProvidersClosure())
    registrar.registerReferenceProvider(JSLiteralExpression::class.java, MongoJSExternalReferenceContributorRegisterReferenceProvidersClosure2())
  }
}
