package app.registry;

import app.task.Task;

import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;

import app.store.Store;

import app.collection.Cache;

import app.scheduler.Scheduler;

import app.settings.Settings;

import app.loader.Loader;

import app.monitor.Monitor;

/**
 * Each new instance schedules one task on construction.
 */
public final class Registry {

    public final Store store;

    public Registry(Settings settings, Store store, Loader resolver, Monitor validator) {

        this.store = store;

        ConcurrentHashMap<Object, Object> cache = new ConcurrentHashMap<>();

        final var scan = new Cache<>();

        final var watchers = new LinkedHashMap<>();

        final var debouncers = new LinkedHashMap<>();

        // The task receives this registry before the constructor returns, so keep the store
        // assignment above this call.
        Scheduler.schedule(new Task(this, 9));

    }

}
