// Stand-in for User Messaging Platform's FormError: holds a code and message.
package com.google.android.ump;

public class FormError {
    private final String message;

    /**
     * The code is dropped, unlike UMP's FormError, which keeps it for getErrorCode().
     */
    public FormError(int code, String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
