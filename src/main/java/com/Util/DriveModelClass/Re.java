package com.Util.DriveModelClass;

/**
 * The "re" of a time-schedule user; no screen reads it.
 */
public class Re {


}
