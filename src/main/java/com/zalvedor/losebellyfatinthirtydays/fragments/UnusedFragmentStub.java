/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package com.zalvedor.losebellyfatinthirtydays.fragments;

public final class UnusedFragmentStub {
}
