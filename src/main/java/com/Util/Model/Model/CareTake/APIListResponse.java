package com.Util.Model.Model.CareTake;

import java.util.List;

/**
 * Answer of a list call: its items under "result".
 */
public class APIListResponse<T> {

    private List<T> result;

    public List<T> getResult() {
        return result;
    }
}
