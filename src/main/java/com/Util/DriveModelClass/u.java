package com.Util.DriveModelClass;

/**
 * The "u" of a class-list answer: the same user as UserDetails, under the name the answers use.
 */
public class u extends UserDetails {
}
