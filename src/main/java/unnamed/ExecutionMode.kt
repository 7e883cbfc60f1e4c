package unnamed

/** Which thread a [PriorityTask] runs on. */
enum class ExecutionMode { LIGHT, LOGIC, MAIN }
