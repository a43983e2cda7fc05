package com.galtabex.photoeditorbeautiful.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/** The name of a filter marked as favourite. */
open class FavoriteFilterInRealm(@PrimaryKey var filter: String = "") : RealmObject()
