/*
 * Marker annotation for worker API; BINARY retention keeps it in class files only.
 */
package jp.ne.gardatia.worker

@Retention(AnnotationRetention.BINARY)
@Target(
    AnnotationTarget.CLASS,
    AnnotationTarget.TYPE,
    AnnotationTarget.FIELD,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.PROPERTY
)
annotation class ExperimentalWorkerAPI
