package app.work

/**
 * The module of the work requests; SunnySideComponent builds them itself, so it holds nothing.
 */
class WorkModule
