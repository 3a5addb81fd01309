/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package com.example.client.entity;

/**
 * 自定义异常
 */
public class RenException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public RenException(String msg) {
        super(msg);
    }
}
