/*
 * Provides one eagerly created instance, shared through its static INSTANCE field.
 */
package app.common;

import android.support.annotation.NonNull;

public final class SharedInstance {
    public static final @NonNull
    SharedInstance INSTANCE = new SharedInstance();
}
