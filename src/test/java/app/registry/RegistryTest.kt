/*
 * Checks that building a Registry with a fresh store leads, on some thread, to "lastTask" holding
 * 9 in that store.
 */
package app.registry

import app.loader.Loader
import app.monitor.Monitor
import app.settings.Settings
import app.store.Store
import org.junit.Assert.assertEquals
import org.junit.Test

class RegistryTest {

    @Test
    fun constructingARegistryRunsTaskNineOnItsStore() {
        val store = Store()
        Registry(Settings(), store, Loader(), Monitor())
        // Polls every 10 ms for up to 5 seconds because the task may run on another thread.
        val deadline = System.currentTimeMillis() + 5000
        while (store.get("lastTask") == null && System.currentTimeMillis() < deadline) Thread.sleep(10)
        // If nothing arrived in time, the value is null and the assertion fails.
        assertEquals(9, store.get("lastTask"))
    }
}
