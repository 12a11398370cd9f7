package com.daldalix.loteriaescaner_md;

import android.app.Application;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Executor;

/**
 * WorkManager's singleton outlives a test: each test binds a fresh one to its own application, named
 * the default process (else Robolectric's process name makes its scheduler ignore the work).
 */
final class TestWork {
    static void fresh(Executor executor, Executor taskExecutor) {
        Configuration cfg = new Configuration.Builder().setExecutor(executor).setTaskExecutor(taskExecutor)
                .setDefaultProcessName(Application.getProcessName()).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(RuntimeEnvironment.getApplication(), cfg, new WorkManagerTaskExecutor(taskExecutor), true));
    }
}
