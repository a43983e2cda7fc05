package com.galtabex.photoeditorbeautiful.select_photo

/**
 * One MediaStore bucket: its name, the paths of its photos (newest first) and the photo shown on
 * its row.
 */
class Album(@JvmField val name: String, @JvmField val photos: ArrayList<String>, @JvmField val coverPath: String)
