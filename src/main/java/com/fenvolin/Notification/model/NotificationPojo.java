package com.fenvolin.Notification.model;

import java.util.List;

/**
 * One date group of the message center: the created date and the notifications of that date.
 */
public class NotificationPojo {

    private String name;
    private List<Notificationdetails> notificationlist;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Notificationdetails> getNotificationlist() {
        return notificationlist;
    }

    public void setNotificationlist(List<Notificationdetails> notificationlist) {
        this.notificationlist = notificationlist;
    }
}
