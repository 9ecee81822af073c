/*
 * Keeps a store and, when built, schedules a new task that holds this registry and the number 9.
 */
package app.registry;

import app.task.Task;

import app.store.Store;

import app.scheduler.Scheduler;

import app.settings.Settings;

import app.loader.Loader;

import app.monitor.Monitor;

public final class Registry {

    public final Store store;

    public Registry(Settings settings, Store store, Loader loader, Monitor monitor) {

        this.store = store;

        // The store is assigned before this call, so it is already set when the task receives this
        // registry.
        Scheduler.schedule(new Task(this, 9));

    }

}
