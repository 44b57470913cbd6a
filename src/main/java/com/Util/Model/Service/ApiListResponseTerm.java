package com.Util.Model.Service;

/**
 * Answer of the get_userterms_formobile calls; no screen calls them.
 */
public class ApiListResponseTerm<T> {
}
