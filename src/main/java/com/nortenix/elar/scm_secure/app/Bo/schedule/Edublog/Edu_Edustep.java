package com.nortenix.elar.scm_secure.app.Bo.schedule.Edublog;

/**
 * An element of one of EduPojo's lists in the picture-diary posts answer; nothing reads its fields.
 */
public class Edu_Edustep {
}
