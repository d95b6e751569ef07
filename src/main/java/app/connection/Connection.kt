package app.connection

/**
 * The app-wide connection that ConnectionRegistry holds.
 */
interface Connection
