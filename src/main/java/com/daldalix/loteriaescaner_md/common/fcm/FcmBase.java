/*
 * Declares an empty abstract base type with no fields or methods.
 */
package com.daldalix.loteriaescaner_md.common.fcm;

public abstract class FcmBase {

}
