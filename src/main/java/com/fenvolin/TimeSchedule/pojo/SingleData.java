/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.fenvolin.TimeSchedule.pojo;

public class SingleData {

}
