// Stand-in for Firebase's Kotlin entry point (Firebase Cloud Messaging needs a Google server that is
// not here): the object that the `messaging` extension hangs on.
package com.google.firebase

object Firebase
