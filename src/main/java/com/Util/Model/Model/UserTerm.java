package com.Util.Model.Model;

/**
 * Body of the get_userterms_formobile calls; no screen calls them.
 */
public class UserTerm {
}
