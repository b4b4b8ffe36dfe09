/*
 * Hands out permission and settings requests bound to the TaskSource it was built with. Each call
 * makes a new request object.
 */
package com.unity3d.player.ext;

/**
 * Builds the requests of one source.
 */
public class RequestBuilder {

    public TaskSource source;

    public RequestBuilder(TaskSource source) {
        this.source = source;
    }

    public PermissionRequest permissions(String... permissions) {
        return new PermissionRequest(source, permissions);
    }

    public SettingsRequest getSettingsRequest() {
        return new SettingsRequest(source);
    }

}
