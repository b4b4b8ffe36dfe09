/*
 * Creates a new SdkLoginTask for each task source it is given.
 */
package com.unity3d.player.ext;

public class LoginTaskFactory implements TaskRegistry.TaskFactoryListener {

    @Override
    public Task create(TaskSource param) {
        return new SdkLoginTask(param);
    }

}
