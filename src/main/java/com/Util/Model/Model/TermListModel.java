package com.Util.Model.Model;

/**
 * Body and answer of get_userterms_formobile in getuserterm_api; no screen calls it.
 */
public class TermListModel {
}
