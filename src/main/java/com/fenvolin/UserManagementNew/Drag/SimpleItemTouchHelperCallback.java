/*
 * Declares an empty class with no fields or methods.
 */
package com.fenvolin.UserManagementNew.Drag;

public class SimpleItemTouchHelperCallback {
}
