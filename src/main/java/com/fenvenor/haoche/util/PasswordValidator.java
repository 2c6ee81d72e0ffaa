/*
 * Accepts a password of at least 6 characters after trimming, made only of ASCII letters and
 * digits, with at least one of each. For example, abc123 passes, while abcdef and abc12 fail.
 */
package com.fenvenor.haoche.util;

public class PasswordValidator {
    //密码要求：长度:最小6位,必须同时包括字母和数字,且只能是字母和数字
    public static boolean isValidPassword(String str){
        if (str.trim().length()<6)
            return false;
        boolean hasDigit=false,hasLetter=false;
        for (int i = 0; i < str.length(); i++) {
            if (Character.isDigit(str.charAt(i))) {
                hasDigit=true;
            }else if (Character.isLetter(str.charAt(i))){
                hasLetter=true;
            }
        }
        if (hasDigit && hasLetter && str.matches("^[a-zA-Z0-9]+$"))
        return true;
        return false;
    }
}
