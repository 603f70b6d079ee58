/*
 * Checked exception that either has no message or passes one on to Exception.
 */
package com.sytadex.go.utils;

public class Base64DecoderException extends Exception {
    public Base64DecoderException() {}
    
    public Base64DecoderException(String message) {
        super(message);
    };
}
