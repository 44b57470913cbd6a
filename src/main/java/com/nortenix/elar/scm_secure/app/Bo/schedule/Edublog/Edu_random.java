/*
 * Pairs an id with a random file name, both strings, as held in EduPojo's random_files list.
 */
package com.nortenix.elar.scm_secure.app.Bo.schedule.Edublog;

public class Edu_random {
    private String id,random_file_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRandom_file_name() {
        return random_file_name;
    }

    public void setRandom_file_name(String random_file_name) {
        this.random_file_name = random_file_name;
    }
}
