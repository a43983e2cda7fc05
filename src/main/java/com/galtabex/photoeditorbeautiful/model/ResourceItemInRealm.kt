package com.galtabex.photoeditorbeautiful.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * A catalog item as stored; parsed by Gson from the catalog's items JSON. Flags are 0 or 1.
 * parentCategory is a BodyPartType name; resourceBitmapInBytes (Base64) and thumbnailUrl are local.
 */
open class ResourceItemInRealm(
    @PrimaryKey var id: Int = 0,
    var isNew: Int = 0,
    var isPremium: Int = 0,
    var isShow: Int = 0,
    var isFavourite: Int = 0,
    var parentCategory: String = "",
    var category: String = "",
    var resourceLocation: String = "",
    var thumbnailLocation: String = "",
    var resourceBitmapInBytes: String = "",
    var thumbnailUrl: String = ""
) : RealmObject()
