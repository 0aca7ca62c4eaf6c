package com.belrazo.app

/**
 * Made by the Maven build per build type, as Android's build makes it: `DEBUG` is true in the
 * debug build (the default) and false in the release build (`-Prelease`).
 */
object BuildConfig {
    const val DEBUG: Boolean = ${buildconfig.debug}
}
