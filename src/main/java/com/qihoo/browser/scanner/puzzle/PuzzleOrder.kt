package com.qihoo.browser.scanner.puzzle

/** A picture of a puzzle in the order the user arranges. */
data class PuzzleOrder(var path: String?)
