/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.nortenix.elar.scm_secure.app;

public class ExtendedViewPager {
}
