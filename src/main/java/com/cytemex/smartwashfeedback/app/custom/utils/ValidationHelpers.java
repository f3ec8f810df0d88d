/*
 * Static checks for form input: whether an email matches a pattern, whether a password or text
 * field is empty, and whether a drop-down has no selection.
 */
package com.cytemex.smartwashfeedback.app.custom.utils;

import android.util.Patterns;

public class ValidationHelpers {

    public static boolean isValidEmail(String target)
    {
        return target != null && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }
    public static boolean isValidPassWord(String password)
    {
        // No trimming is done here, so a password made only of spaces passes. isEmptyEditText
        // would treat the same text as empty.
        if(password == null || password.equals(""))
        {
            return false;
        }
        return true;
    }

    /**
     * Both null and 0 count as empty, so a drop-down value of 0 is treated the same as no
     * selection.
     */
    public static boolean isEmptyDropDown(Integer s)
    {
        boolean status = false;
        if(s==null)
        {
            status = true;
        }
        else if(s==0)
        {
            status = true;
        }
        return status;
    }

    public static boolean isEmptyEditText(String s) {
        if (s == null || s.trim().isEmpty()) {
            return true;
        }
        else
        { return false; }
    }
}
