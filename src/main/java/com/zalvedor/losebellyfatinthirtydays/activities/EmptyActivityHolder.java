/*
 * Declares an empty final class that has no fields or methods of its own.
 */
package com.zalvedor.losebellyfatinthirtydays.activities;

public final class EmptyActivityHolder {
}
