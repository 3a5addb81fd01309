/*
 * Declares an empty plain class that has no members or Spring annotation.
 */
package com.example.client.service;

public class Pdf2word {
}
