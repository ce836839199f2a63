package com.quincysx.crypto.bip32;

/**
 * A key or transaction that can't be used as given.
 */
public class ValidationException extends Exception {
    public ValidationException(Throwable cause) {
        super(cause);
    }
}
