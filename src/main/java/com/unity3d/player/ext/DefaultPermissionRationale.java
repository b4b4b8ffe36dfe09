/*
 * Rationale that only sets the inherited messageKey to the missing-permissions message.
 */
package com.unity3d.player.ext;

/**
 * The rationale of the default permissions the game needs to start.
 */
public class DefaultPermissionRationale extends PermissionRationale {

    public DefaultPermissionRationale() {
        messageKey = "message_permission_necessary_miss";
    }

}
