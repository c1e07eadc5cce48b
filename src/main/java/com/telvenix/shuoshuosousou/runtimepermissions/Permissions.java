/*
 * Lists the three results a permission lookup can report: granted, denied or not found.
 */
package com.telvenix.shuoshuosousou.runtimepermissions;

enum Permissions {
    GRANTED,

    DENIED,

    NOT_FOUND;

}
