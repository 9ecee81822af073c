// Stand-in for the range bar's listener of the crystal range seek bar library, which no registry
// serves: told the selected start and end when the range changes.
package com.crystal.crystalrangeseekbar.interfaces

interface OnRangeSeekbarChangeListener {
    fun valueChanged(minValue: Number, maxValue: Number)
}
