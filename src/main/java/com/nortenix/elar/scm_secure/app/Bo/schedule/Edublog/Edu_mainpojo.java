/*
 * Wraps a list of EduPojo posts with three status strings: one overall, one for curriculum tags
 * and one for edu steps. Every field is null until its setter runs.
 */
package com.nortenix.elar.scm_secure.app.Bo.schedule.Edublog;

import java.util.List;

public class Edu_mainpojo {
    private String status,curriculum_tags_status,edu_step_status;
    private List<EduPojo> posts;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCurriculum_tags_status() {
        return curriculum_tags_status;
    }

    public void setCurriculum_tags_status(String curriculum_tags_status) {
        this.curriculum_tags_status = curriculum_tags_status;
    }

    public String getEdu_step_status() {
        return edu_step_status;
    }

    public void setEdu_step_status(String edu_step_status) {
        this.edu_step_status = edu_step_status;
    }

    public List<EduPojo> getPosts() {
        return posts;
    }

    /**
     * Stores the caller's list itself, so later changes to that list are seen through getPosts.
     */
    public void setPosts(List<EduPojo> posts) {
        this.posts = posts;
    }
}
