package com.galtabex.photoeditorbeautiful.model

/** An item as the editors and the picker show it; flags are 0 or 1. */
class ResourceItemInApp(
    var id: Int = 0,
    var isNew: Int = 0,
    var isPremium: Int = 0,
    var isShow: Int = 0,
    var isFavourite: Int = 0,
    var categoryName: String = "",
    var resourceLocation: String = "",
    var thumbnailLocation: String = "",
    var resourceBitmapInBytes: String = "",
    var thumbnailUrl: String = ""
)
