/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package com.google.firebase.crashlytics.buildtools.reloc.com.google.common.util.concurrent;

public final class f {}
