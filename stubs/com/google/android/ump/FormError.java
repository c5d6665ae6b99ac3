// Stand-in for Google's User Messaging Platform FormError: a consent error (the stand-in never reports one).
package com.google.android.ump;

public abstract class FormError {
    public abstract int getErrorCode();

    public abstract String getMessage();
}
