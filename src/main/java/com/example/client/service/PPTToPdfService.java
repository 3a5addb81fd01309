/*
 * Declares an empty Spring service bean that has no fields or methods.
 */
package com.example.client.service;

import org.springframework.stereotype.Service;

@Service
public class PPTToPdfService {
}
