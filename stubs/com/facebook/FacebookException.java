// Stand-in for the Facebook SDK's FacebookException.
// Plain unchecked exception with a message.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
