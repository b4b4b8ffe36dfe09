/*
 * A login task that reports success only when its source is ready and BaseTask.check accepts the
 * source's context, and reports failure otherwise. start runs execute at once when the source is
 * ready and otherwise defers through requestExecution. scheduleWork queues a TaskWork of type 4
 * with this task as its listener. cancel always reports failure.
 */
package com.unity3d.player.ext;

public class SdkLoginTask extends BaseTask implements TaskCallback, TaskWork.TaskWorkListener {

    public TaskSource source;

    public SdkLoginTask(TaskSource param) {
        super(param);
        this.source = param;
    }

    @Override
    public void execute() {
        if (this.source.isReady() && BaseTask.check(source.getContext())) {
            notifySuccess();
        } else {
            notifyFailure();
        }
    }

    @Override
    public void scheduleWork() {
        TaskWork work = new TaskWork(source);
        work.setType(4);
        work.setListener(this);
        TaskWorkManager.getInstance().add(work);
    }

    @Override
    public void cancel() {
        notifyFailure();
    }

    @Override
    public void start() {
        if (source.isReady()) {
            execute();
        } else {
            requestExecution(this);
        }
    }



}
