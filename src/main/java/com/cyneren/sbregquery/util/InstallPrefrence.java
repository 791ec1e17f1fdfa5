/*
 * Reads and writes a first-install flag in the "installinfo" preferences file through SPUtils; the
 * flag reads as true until setFirstInstall stores another value.
 */
package com.cyneren.sbregquery.util;

import android.content.Context;

public class InstallPrefrence {
    private static final String INSTALL_INFO = "installinfo";

    private static final String FIRST_INSTALL = "firstinstall";

    public static Boolean getFirstInstall(Context context){
        return (Boolean) SPUtils.get(context, INSTALL_INFO, FIRST_INSTALL, true);
    }

    public static void setFirstInstall(Context context, Boolean isFirst){
        SPUtils.put(context, INSTALL_INFO, FIRST_INSTALL, isFirst);
    }
}
