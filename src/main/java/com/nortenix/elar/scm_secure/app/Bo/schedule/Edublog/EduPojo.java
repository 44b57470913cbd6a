/*
 * Holds one post, as read through plain getters and setters. It has eleven string fields: ids,
 * title, description, creation time, category, like count, tagged posts, teacher name and a liked
 * flag. It also has seven lists of related entries: students, groups, random files, videos,
 * images, curriculum tags and edu steps. Edu_mainpojo carries a list of these posts. Nothing is
 * set by a constructor, so every field stays null until its setter runs.
 */
package com.nortenix.elar.scm_secure.app.Bo.schedule.Edublog;

import java.util.List;

public class EduPojo {
    /**
     * Every scalar is kept as a string, including already_liked and the like count, so callers
     * compare or parse them themselves.
     */
    private String already_liked,id,user_id,title,description,created,category,picture_diary_like_count,tagged_posts,teacher_name,class_id;
    /**
     * Each setter stores the caller's list reference as it is, and each getter returns that same
     * reference, so changes made through either side show up in the post.
     */
    private List<Edu_Student> students;
    private List<Edu_Group> groups;
    private List<Edu_random> random_files;
    private List<Edu_Video> videos;
    private List<Edu_Image> images;
    private List<Edu_curriculam> associated_curriculum_tags;
    private List<Edu_Edustep> associated_edu_steps;

    public String getAlready_liked() {
        return already_liked;
    }

    public void setAlready_liked(String already_liked) {
        this.already_liked = already_liked;
    }

    public List<Edu_Student> getStudents() {
        return students;
    }

    public void setStudents(List<Edu_Student> students) {
        this.students = students;
    }

    public List<Edu_Group> getGroups() {
        return groups;
    }

    public void setGroups(List<Edu_Group> groups) {
        this.groups = groups;
    }

    public List<Edu_random> getRandom_files() {
        return random_files;
    }

    public void setRandom_files(List<Edu_random> random_files) {
        this.random_files = random_files;
    }

    public List<Edu_Video> getVideos() {
        return videos;
    }

    public void setVideos(List<Edu_Video> videos) {
        this.videos = videos;
    }

    public List<Edu_Image> getImages() {
        return images;
    }

    public void setImages(List<Edu_Image> images) {
        this.images = images;
    }

    public List<Edu_curriculam> getAssociated_curriculum_tags() {
        return associated_curriculum_tags;
    }

    public void setAssociated_curriculum_tags(List<Edu_curriculam> associated_curriculum_tags) {
        this.associated_curriculum_tags = associated_curriculum_tags;
    }

    public List<Edu_Edustep> getAssociated_edu_steps() {
        return associated_edu_steps;
    }

    public void setAssociated_edu_steps(List<Edu_Edustep> associated_edu_steps) {
        this.associated_edu_steps = associated_edu_steps;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    /**
     * A string count; parsing it as a number throws if it is null or not numeric.
     */
    public String getPicture_diary_like_count() {
        return picture_diary_like_count;
    }

    public void setPicture_diary_like_count(String picture_diary_like_count) {
        this.picture_diary_like_count = picture_diary_like_count;
    }

    /**
     * Stored as a single string, unlike the list fields above.
     */
    public String getTagged_posts() {
        return tagged_posts;
    }

    public void setTagged_posts(String tagged_posts) {
        this.tagged_posts = tagged_posts;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    /**
     * Plain string with no fixed set of values enforced here.
     */
    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
