package com.Util.DriveModelClass;

/**
 * A parent of a class-list student; DropoffRetrivalFragment only declares a field of it.
 */
public class Parents_details {
}
