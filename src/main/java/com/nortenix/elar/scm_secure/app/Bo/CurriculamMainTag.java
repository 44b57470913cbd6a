package com.nortenix.elar.scm_secure.app.Bo;

/**
 * One element of a post's associated_curriculum_tags, decoded with Gson; only the list's length is read.
 */
public class CurriculamMainTag {
}
