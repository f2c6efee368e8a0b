// Stand-in for the LineColorPicker library's listener (uz.shift.colorpicker).
// Receives the colour the user picked on a LineColorPicker.
package uz.shift.colorpicker;

public interface OnColorChangedListener {
    void onColorChanged(int c);
}
