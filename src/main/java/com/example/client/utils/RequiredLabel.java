/*
 * Label whose text is wrapped in HTML so that a red asterisk comes before it.
 */
package com.example.client.utils;

import javax.swing.JLabel;

/**
 * 必填项标签：文字前加红色星号
 */
public class RequiredLabel extends JLabel {
    private static final long serialVersionUID = 1L;

    public RequiredLabel(String text) {
        super("<html><font color='red'>*</font>" + text + "</html>");
    }
}
