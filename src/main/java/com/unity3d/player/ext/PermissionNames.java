/*
 * Maps permissions to localized group names for the rationale dialog. GROUPS holds one row per
 * group. For each permission, getDisplayNames scans every row and looks up the string resource
 * whose key is permission_name_ followed by the row's first entry. PermissionRationale joins the
 * result, one name per line, into its message.
 */
package com.unity3d.player.ext;

import android.content.Context;

import com.norvofen.union.extend.util.ResUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Display names of the permission groups, from the permission_name_* strings.
 */
public class PermissionNames {

    // the group's name first, then its permissions
    public static final String[][] GROUPS = {
            {"calendar", "android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR"},
            {"camera", "android.permission.CAMERA"},
            {"contacts", "android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS", "android.permission.GET_ACCOUNTS"},
            {"location", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_BACKGROUND_LOCATION"},
            {"microphone", "android.permission.RECORD_AUDIO"},
            {"phone", "android.permission.READ_PHONE_STATE", "android.permission.READ_PHONE_NUMBERS", "android.permission.CALL_PHONE",
                    "android.permission.ANSWER_PHONE_CALLS", "android.permission.ADD_VOICEMAIL", "android.permission.USE_SIP"},
            {"call_log", "android.permission.READ_CALL_LOG", "android.permission.WRITE_CALL_LOG", "android.permission.PROCESS_OUTGOING_CALLS"},
            {"sensors", "android.permission.BODY_SENSORS"},
            {"activity_recognition", "android.permission.ACTIVITY_RECOGNITION"},
            {"sms", "android.permission.SEND_SMS", "android.permission.RECEIVE_SMS", "android.permission.READ_SMS",
                    "android.permission.RECEIVE_WAP_PUSH", "android.permission.RECEIVE_MMS"},
            {"storage", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}
    };

    /**
     * The names of the groups of the given permissions, each once, in the permissions' order.
     */
    public static List<String> getDisplayNames(Context context, List<String> permissions) {
        List<String> names = new ArrayList<String>();
        for (String permission : permissions) {
            for (String[] group : GROUPS) {
                // Index 0 holds the group name, so only a match at index 1 or later counts, and a
                // permission found in no row adds nothing. For example, READ_CALENDAR sits at
                // index 1 of the calendar row, which gives the key permission_name_calendar.
                if (Arrays.asList(group).indexOf(permission) > 0) {
                    String name = ResUtil.getStringWithContext("permission_name_" + group[0], context);
                    // READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE both resolve to the storage
                    // name, so this check keeps that name once, at the place of the first
                    // permission that reached it.
                    if (!names.contains(name)) {
                        names.add(name);
                    }
                }
            }
        }
        return names;
    }

}
