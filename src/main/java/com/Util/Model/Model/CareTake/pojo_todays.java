/*
 * Declares no fields or methods, so Gson maps no JSON keys into it.
 */
package com.Util.Model.Model.CareTake;

public class pojo_todays {
}
