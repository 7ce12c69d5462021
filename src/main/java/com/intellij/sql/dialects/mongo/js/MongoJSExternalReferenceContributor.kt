package com.intellij.sql.dialects.mongo.js

import com.intellij.lang.javascript.psi.JSLiteralExpression
import com.intellij.lang.javascript.psi.JSReferenceExpression
import com.intellij.psi.PsiReferenceContributor
import com.intellij.psi.PsiReferenceRegistrar

class MongoJSExternalReferenceContributor : PsiReferenceContributor() {
  override fun registerReferenceProviders(registrar: PsiReferenceRegistrar) {
    registrar.registerReferenceProvider(JSReferenceExpression::class.java, MongoJSExternalReferenceContributorRegisterReferenceProvidersClosure())
    registrar.registerReferenceProvider(JSLiteralExpression::class.java, MongoJSExternalReferenceContributorRegisterReferenceProvidersClosure2())
  }
}
