/*
 * Declares a final class with no members, which cannot be subclassed.
 */
package com.zalvedor.losebellyfatinthirtydays.utils;

public final class EmptyUtils {
}
