/*
 * Utility object that carries a native hint style as a public property.
 */
package com.belritra.datacapture.core

import com.belritra.datacapture.core.internal.module.ui.NativeHintStyle

class HintStyleHolder(val style: NativeHintStyle) : AbstractUtility()
