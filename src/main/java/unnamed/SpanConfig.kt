package unnamed

/** The picker's grid column settings, by view. */
object SpanConfig {
    enum class SpanType { FOLDER_SPAN, DETAIL_SPAN }
}
