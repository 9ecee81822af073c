/*
 * Has no state or behavior; the registry test passes one to Registry.
 */
package app.loader

class Loader
