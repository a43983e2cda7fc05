// Stand-in for Firebase's com.google.firebase.ktx.Firebase: the receiver of the ktx accessors.
package com.google.firebase.ktx

object Firebase
