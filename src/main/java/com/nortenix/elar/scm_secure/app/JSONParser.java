/*
 * Declares an empty public class with no fields or methods.
 */
package com.nortenix.elar.scm_secure.app;

public class JSONParser {
}
