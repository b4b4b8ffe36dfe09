/*
 * Public static and replaceable. PermissionHelper.getOverlayTask calls it to build each overlay
 * task.
 */
package com.unity3d.player.ext;

/**
 * Holds the factory of the overlay task.
 */
public class TaskRegistry {

    public static TaskFactoryListener factory = new LoginTaskFactory();

    public interface TaskFactoryListener {
        Task create(TaskSource source);
    }

}
