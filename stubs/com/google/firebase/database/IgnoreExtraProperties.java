/*
 * Stands in for the Firebase Realtime Database client (not served by Maven Central), which reads
 * <url>/<path>.json over HTTPS. The class annotation the app puts on its database POJOs: extra
 * properties in the data are ignored, as DataSnapshot does anyway.
 */
package com.google.firebase.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface IgnoreExtraProperties {
}
