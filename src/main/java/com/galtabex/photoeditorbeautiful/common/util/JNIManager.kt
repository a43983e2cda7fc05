/*
 * Exposes fixed string getters and an installer check as static methods that Kotlin and Java call
 * alike. method2FromJNI reads the installing package through method1FromJNI and accepts it only
 * when it equals the key6 or key7 string. A missing installer fails the check.
 */
package com.galtabex.photoeditorbeautiful.common.util

import android.app.Activity
import android.content.Context

/**
 * The app's hidden values. They came from a native library that is not part of the project, so
 * each key stays an opaque identifier (its own name) instead of a real value.
 */
class JNIManager {
    companion object {
        /**
         * Each getter returns the same constant on every call, so the checks below are plain
         * string equality.
         */
        @JvmStatic fun key1FromJNI(): String = "key1FromJNI"
        @JvmStatic fun key2FromJNI(): String = "key2FromJNI"
        @JvmStatic fun key5FromJNI(): String = "key5FromJNI"
        @JvmStatic fun key6FromJNI(): String = "key6FromJNI"
        @JvmStatic fun key7FromJNI(): String = "key7FromJNI"
        @JvmStatic fun key8FromJNI(): String = "key8FromJNI"
        @JvmStatic fun key9FromJNI(): String = "key9FromJNI"
        @JvmStatic fun key10FromJNI(): String = "key10FromJNI"
        @JvmStatic fun key11FromJNI(): String = "key11FromJNI"
        @JvmStatic fun key12FromJNI(): String = "key12FromJNI"
        @JvmStatic fun key13FromJNI(): String = "key13FromJNI"
        @JvmStatic fun key14FromJNI(): String = "key14FromJNI"
        @JvmStatic fun key15FromJNI(): String = "key15FromJNI"
        @JvmStatic fun key16FromJNI(): String = "key16FromJNI"

        /** The installer of this app, the identifier compared with key6/key7; null when unknown. */
        @JvmStatic
        @Suppress("DEPRECATION")
        fun method1FromJNI(context: Context): String? =
            try {
                // Deprecated in the platform, hence the suppression. An IllegalArgumentException
                // from the lookup is turned into null.
                context.packageManager.getInstallerPackageName(context.packageName)
            } catch (e: IllegalArgumentException) {
                null
            }

        /** True only when method1FromJNI names one of the two accepted identifiers. */
        @JvmStatic
        fun method2FromJNI(activity: Activity): Boolean =
            method1FromJNI(activity).let { it != null && (it == key6FromJNI() || it == key7FromJNI()) }
    }
}
