/*
 * Mutable holder for two number pickers, their selected indices, the value bounds, the dialog
 * showing them and a search fragment.
 */
package app.ui.audio;

import android.widget.NumberPicker;

import app.search.SearchFragment;
import androidx.appcompat.app.AlertDialog;

public final class PickerState {
    public int endIndex;
    public NumberPicker endPicker;
    public AlertDialog dialog;
    public SearchFragment pickerHelper;
    public int maxValue;
    public int minValue;
    public NumberPicker startPicker;
    public int startIndex;
}
