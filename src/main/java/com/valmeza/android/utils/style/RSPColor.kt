package com.valmeza.android.utils.style

/** Style colours; [color] is the key they are cached and stored under. */
enum class RSPColor(val color: String) {
    HEADER_COLOR("HEADER_COLOR"),
    HEADER_TEXT_COLOR("HEADER_TEXT_COLOR"),
    POSITIVE_ACTION_COLOR("POSITIVE_ACTION_COLOR"),
    NEGATIVE_ACTION_COLOR("NEGATIVE_ACTION_COLOR"),
    COLOR_ACCENT("COLOR_ACCENT"),
    GRAY("GRAY"),
    DARK_GRAY("DARK_GRAY"),
    RED("RED"),
    BLACK("BLACK"),
    WHITE("WHITE"),
    TINT_COLOR("LIGHT_TINT")
}
