package com.Util.Model.Model.CareTake;

/**
 * Answer of a single update: its status and message.
 */
public class APIResponse<T> {

    private String status;
    private String msg;

    @Override
    public String toString() {
        return status + " " + msg;
    }
}
