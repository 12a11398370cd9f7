/*
 * Stands in for the Firebase Realtime Database client (not served by Maven Central), which reads
 * <url>/<path>.json over HTTPS. This is the class annotation the app puts on its database POJOs
 * under its obfuscated name: extra properties in the data are ignored, as DataSnapshot does anyway.
 */
package com.google.firebase.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface i {
}
