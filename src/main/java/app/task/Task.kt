/*
 * Each run overwrites "lastTask" in the registry's store with this task's id.
 */
package app.task

import app.registry.Registry

/**
 * A unit of work for a registry: records in the registry's store that it ran, under its id.
 */
class Task(private val registry: Registry, val id: Int) : Runnable {

    override fun run() {
        registry.store.put("lastTask", id)
    }
}
