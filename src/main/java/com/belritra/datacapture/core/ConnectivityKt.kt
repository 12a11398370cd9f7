/*
 * Extension that fetches the connectivity system service from any context as a
 * ConnectivityManager.
 */
package com.belritra.datacapture.core

import android.content.Context
import android.net.ConnectivityManager

val Context.connectivityManager: ConnectivityManager
    get() = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
