package com.galtabex.photoeditorbeautiful.model

/** A category as the picker shows it. */
class ResourceCategoryInApp(var name: String)
