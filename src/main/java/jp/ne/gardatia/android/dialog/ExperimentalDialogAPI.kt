package jp.ne.gardatia.android.dialog

/**
 * Marks declarations that are still **experimental** in dialog API.
 */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS,
        AnnotationTarget.TYPE,
        AnnotationTarget.FIELD,
        AnnotationTarget.FUNCTION,
        AnnotationTarget.PROPERTY)
/**
 * BINARY retention keeps the marker in class files but hides it from runtime reflection.
 */
annotation class ExperimentalDialogAPI
