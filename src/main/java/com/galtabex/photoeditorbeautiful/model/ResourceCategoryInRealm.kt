package com.galtabex.photoeditorbeautiful.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/** A catalog category as stored; parentCategory is a BodyPartType name. */
open class ResourceCategoryInRealm(
    @PrimaryKey var category: String = "",
    var parentCategory: String = ""
) : RealmObject()
