package app.collection

class Cache<K, V>
