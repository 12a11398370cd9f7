/*
 * Empty abstract class with no members beyond its implicit default constructor.
 */
package com.belritra.datacapture.core;

public abstract class AbstractSentinel { }
